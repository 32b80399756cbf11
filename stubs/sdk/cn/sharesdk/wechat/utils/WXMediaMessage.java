// Stand-in for ShareSDK's WeChat helper classes (cn.sharesdk.wechat.utils), which no registry serves:
// a message WeChat hands the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
