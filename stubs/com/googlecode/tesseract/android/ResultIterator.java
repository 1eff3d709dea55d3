package com.googlecode.tesseract.android;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.nio.IntBuffer;

/**
 * Stand-in for tess-two's result iterator (com.googlecode.tesseract.android.ResultIterator): the members the SDK
 * calls, over Tesseract's C API result iterator reached through tess4j. A page without text has no iterator: it
 * gives one empty element.
 */
public class ResultIterator {

    private final TessAPI api;
    private ITessAPI.TessResultIterator iterator;

    ResultIterator(TessAPI api, ITessAPI.TessResultIterator iterator) {
        this.api = api;
        this.iterator = iterator;
    }

    public void begin() {
        if (iterator != null) {
            api.TessPageIteratorBegin(api.TessResultIteratorGetPageIterator(iterator));
        }
    }

    public boolean next(int level) {
        return iterator != null && api.TessResultIteratorNext(iterator, level) != 0;
    }

    public String getUTF8Text(int level) {
        if (iterator == null) {
            return null;
        }
        Pointer text = api.TessResultIteratorGetUTF8Text(iterator, level);
        if (text == null) {
            return null;
        }
        try {
            return text.getString(0, "UTF-8");
        } finally {
            api.TessDeleteText(text);
        }
    }

    /** left, top, right, bottom in pixels; empty when the element has no box. */
    public int[] getBoundingBox(int level) {
        if (iterator == null) {
            return new int[0];
        }
        IntBuffer left = IntBuffer.allocate(1);
        IntBuffer top = IntBuffer.allocate(1);
        IntBuffer right = IntBuffer.allocate(1);
        IntBuffer bottom = IntBuffer.allocate(1);
        if (api.TessPageIteratorBoundingBox(api.TessResultIteratorGetPageIterator(iterator), level,
                left, top, right, bottom) == 0) {
            return new int[0];
        }
        return new int[]{left.get(0), top.get(0), right.get(0), bottom.get(0)};
    }

    public float confidence(int level) {
        return iterator == null ? 0f : api.TessResultIteratorConfidence(iterator, level);
    }

    public void delete() {
        if (iterator != null) {
            api.TessResultIteratorDelete(iterator);
            iterator = null;
        }
    }
}
