/*
 * Stand-in for the set of regions at a location.
 */
package com.sk89q.worldguard.protection;

import java.util.ArrayList;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class ApplicableRegionSet extends ArrayList<ProtectedRegion> {
	private static final long serialVersionUID = 1L;
}
