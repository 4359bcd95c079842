/*
 * Event with no payload; subscribers react to its type alone.
 */
package com.quarorex.beststitcher.components.otto;

public class SysMaintenanceEvent {
	public SysMaintenanceEvent() {}

}
