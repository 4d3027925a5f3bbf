/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.xy.app.agent.event;

public class TransferOrderCancelEvent  {
}
