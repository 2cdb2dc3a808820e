package com.calbetix.artgpt.misc;

import support.FileProviderBase;

/**
 * Adds no behavior of its own; everything comes from FileProviderBase.
 */
public final class MyFileProvider extends FileProviderBase {
}
