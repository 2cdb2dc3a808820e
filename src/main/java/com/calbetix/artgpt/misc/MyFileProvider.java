package com.calbetix.artgpt.misc;

import androidx.core.content.FileProvider;

/**
 * Adds no behavior of its own; everything comes from FileProvider.
 */
public final class MyFileProvider extends FileProvider {
}
