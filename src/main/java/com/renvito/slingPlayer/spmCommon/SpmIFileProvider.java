package com.renvito.slingPlayer.spmCommon;

import java.io.File;

/**
 * Hands the engine the files it asks for by path; registered with SpmOsalHandler.
 */
public interface SpmIFileProvider
{
    /**
     * SpmOsalHandler keeps one provider; registering another replaces it.
     */
    File getFile(String aFilePath);
}
