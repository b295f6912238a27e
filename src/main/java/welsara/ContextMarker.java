/*
 * Marker type combining BaseMarker with Serializable, adding no members.
 */
package welsara;

import java.io.Serializable;

interface ContextMarker extends BaseMarker, Serializable {
}
