// Stand-in for com.umeng.message.proguard.T, a class of the Umeng push SDK (not served by a registry)
// that the app uses only as a type: the common superclass of its list items (JourneyEntity, PhotoEntity).
package com.umeng.message.proguard;

public class T {
}
