/*
 * Lists seven distance modes; StationInfo defaults to enumDist_Direct.
 */
package com.soldelio.traverse;

public enum DistanceMode {
	enumDirect,
	enumAzimuth,
	enumDist,
	enumDist_Direct,
	enumDist_Azimuth,
	enumDist_Direct_Azimuth,
	enumUnknown

}
