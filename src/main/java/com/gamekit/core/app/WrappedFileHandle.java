package com.gamekit.core.app;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

/**
 * A file handle for the same file as the given one, handed to loaders that resolve through the
 * asset manager. It reads through the given handle, so it finds what that backend finds (such as
 * Android's packaged assets).
 */
public class WrappedFileHandle extends FileHandle {
	private final AssetManager assets;
	private final FileHandle file;

	public WrappedFileHandle(AssetManager assets, FileHandle file) {
		// The superclass gets the same file and type, so name, path and extension match the
		// wrapped handle.
		super(file.file(), file.type());
		this.assets = assets;
		this.file = file;
	}

	@Override
	public InputStream read() {
		// Reads through the wrapped handle, not the superclass's file.
		return file.read();
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public FileHandle parent() {
		// Parent and child stay wrapped, so every handle reached from here also reads through the
		// backend.
		return new WrappedFileHandle(assets, file.parent());
	}

	@Override
	public FileHandle child(String name) {
		return new WrappedFileHandle(assets, file.child(name));
	}
}
