// Stand-in for ShareSDK's WeChat helper classes (cn.sharesdk.wechat.utils), which no registry serves:
// the app-extend payload of a WeChat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
