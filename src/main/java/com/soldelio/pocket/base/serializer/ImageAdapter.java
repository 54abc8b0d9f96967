package com.soldelio.pocket.base.serializer;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.soldelio.pocket.bean.Media;

import java.io.IOException;

/**
 * Reads an image given either as its address (a string) or as an object with "url"; writes the
 * object form.
 */
public final class ImageAdapter extends TypeAdapter<Media.Image> {

    @Override
    public void write(JsonWriter out, Media.Image value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject().name("url").value(value.url).endObject();
    }

    @Override
    public Media.Image read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        Media.Image image = new Media.Image();
        if (token == JsonToken.STRING) {
            image.url = in.nextString();
            return image;
        }
        in.beginObject();
        while (in.hasNext()) {
            if ("url".equals(in.nextName()) && in.peek() == JsonToken.STRING) {
                image.url = in.nextString();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        return image;
    }
}
