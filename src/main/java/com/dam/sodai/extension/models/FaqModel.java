/*
 * Holds one FAQ entry as id, question, answer and status strings; getters expose the question and
 * the answer for display.
 */
package com.dam.sodai.extension.models;

public class FaqModel {
    private String id, question, answer, status;

    public FaqModel(String id, String question, String answer, String status) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.status = status;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
