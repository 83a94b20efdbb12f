package com.jalvavel.jaayka.Helper;

public class UrlLookup {

    String S3_BASE_URL = "https://images.example/prod/";

    /**
     * Plain concatenation, e.g. "menus" and "a.png" give base + "menus/a.png".
     */
    public String getS3ImageUrl(String folder, String image) {
        return S3_BASE_URL+folder+"/"+image;
    }

}
