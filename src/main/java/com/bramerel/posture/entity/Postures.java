/*
 * Gson target for postures.json: a root object whose example key holds a category string and a
 * content list of strings.
 */
package com.bramerel.posture.entity;

import java.util.List;

public class Postures {

    public ExampleBean example;

    public ExampleBean getExample() {
        return example;
    }

    public void setExample(ExampleBean example) {
        this.example = example;
    }

    /**
     * Fields named like the JSON keys let Gson fill them directly, and a missing key leaves its
     * field null.
     */
    public static class ExampleBean {

        public String category;
        public List<String> content;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
