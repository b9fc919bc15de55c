package com.renvito.slingPlayer.Gallery;

/**
 *         Class to hold view frame image urls.
 */
public class SpmImageModel {

    /**
     * Package-private so loaders and program classes in this package assign it directly.
     */
    String _imageUrl;

    /**
     * This class has no setter for it; it stays null unless same-package code assigns it.
     */
    String _imageUrlSecondary;

    /**
     * method to set the image url
     * @param a_ImageUrl image url
     */
    public void setImageUrl(String a_ImageUrl)
    {
        _imageUrl = a_ImageUrl;
    }
    /**
     * Method to get the image url.
     * @return the image url
     */
    public String getImageUrl() {
        return _imageUrl;
    }

    /**
     * Method to get the secondary image url
     * @return the secondary image url
     */
    public String getImageUrlSecondary()
    {
       return _imageUrlSecondary;
    }

}
