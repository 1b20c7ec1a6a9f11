/*
 * Site root URL, kept non-final because AppTest repoints it at its stub server.
 */
package config;

public class AppConfig {

    // 网站根地址，不以"/"结尾
    public static String baseUrl = "https://YOUR_SITE_HOST";
}
