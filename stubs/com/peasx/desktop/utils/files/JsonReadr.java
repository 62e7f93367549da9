// Stand-in for the desktop library's JSON file reader (org.json).
package com.peasx.desktop.utils.files;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a JSON file, by a path relative to the working directory. */
public class JsonReadr {

    private final String fileName;

    public JsonReadr(String fileName) {
        this.fileName = fileName;
    }

    /** The file's object; an empty object when the file is missing or not a JSON object. */
    public JSONObject getJObject() {
        try {
            return new JSONObject(Files.readString(Path.of(fileName), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
