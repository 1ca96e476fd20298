/*
 * Holds one slider entry's id and image string; only the image can be read back.
 */
package com.dam.sodai.extension.models;

public class SliderModel {
    private String id, image;

    public SliderModel(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
