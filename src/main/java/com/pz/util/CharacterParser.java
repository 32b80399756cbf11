package com.pz.util;

/**
 * Chinese-to-pinyin helper for the destination list's A–Z order. DestinationFragment only declares
 * a field of this type; no member is used.
 */
public class CharacterParser {
}
