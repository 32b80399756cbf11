// Stand-in for ShareSDK's Twitter platform (cn.sharesdk.twitter), which no registry serves: its name.
package cn.sharesdk.twitter;

public class Twitter {
    public static final String NAME = "Twitter";
}
