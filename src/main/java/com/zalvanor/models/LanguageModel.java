package com.zalvanor.models;

import java.io.Serializable;

/**
 * A language of the portal with its UI texts.
 */
public class LanguageModel implements Serializable {
    private String code;
    private String name;
    private WordModels words;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public WordModels getWords() {
        return words;
    }
}
