package app.velvebex.apk.control;

/**
 * The screens keep a field of this type; their requests go through HttpGetPost.
 */
public class GetDateFromHttp {
}
