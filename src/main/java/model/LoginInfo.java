/*
 * Plain holder of the login fields that LoginManager.notifyLogin sends to the page.
 */
package model;

public class LoginInfo {

    public String loginType;
    public String appId;
    public String openId;
    public String accessToken;
    public String unionId;
    public String nickname;
    public String avatarUrl;
}
