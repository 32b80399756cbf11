package com.pz.util;

/**
 * Order of the destination list. DestinationFragment only declares a field of this type; no member
 * is used.
 */
public class DestinationComparator {
}
