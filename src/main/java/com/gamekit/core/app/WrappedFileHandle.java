package com.gamekit.core.app;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;

/**
 * A file handle for the same file as the given one, handed to loaders that resolve through the
 * asset manager.
 */
public class WrappedFileHandle extends FileHandle {
	public WrappedFileHandle(AssetManager assets, FileHandle file) {
		super(file.file(), file.type());
	}
}
