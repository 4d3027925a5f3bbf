package com.xy.basebusiness.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests stores. Copies made by clone() keep this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
