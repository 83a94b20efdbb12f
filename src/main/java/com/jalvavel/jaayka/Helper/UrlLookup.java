package com.jalvavel.jaayka.Helper;

public class UrlLookup {

    /**
     * The system property "jaayka.server", when set, points the images at that server's "images/".
     */
    String S3_BASE_URL = System.getProperty("jaayka.server") == null
            ? "https://images.example/prod/" : System.getProperty("jaayka.server") + "/images/";

    /**
     * Plain concatenation, e.g. "menus" and "a.png" give base + "menus/a.png".
     */
    public String getS3ImageUrl(String folder, String image) {
        return S3_BASE_URL+folder+"/"+image;
    }

}
