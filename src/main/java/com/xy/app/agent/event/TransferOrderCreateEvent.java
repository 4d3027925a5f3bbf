/*
 * Declares no members; an instance differs from other events only by its class.
 */
package com.xy.app.agent.event;

public class TransferOrderCreateEvent {
}
