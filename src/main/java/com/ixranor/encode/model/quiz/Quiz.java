/*
 * Abstract base holding the fields shared by every quiz kind, with each subclass supplying its
 * QuizType through getType. The constructor stores that type's key, and equals and hashCode
 * compare title, topic, question, answer, type key and answered state, while hint and choices play
 * no part. writeToParcel writes the type and then the shared fields, and subclasses append their
 * own fields after calling it.
 */
package com.ixranor.encode.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixranor.encode.util.ParcelUtils;

/**
 * Base class for a quiz.
 */
public abstract class Quiz implements Parcelable {
    private final String title;
    private final String question;
    private final String answer;
    private boolean answered;
    private final String topic;
    private final String hint;
    private final String typeKey;
    private String[] choices;

    public Quiz(String title, String question, String answer, String topic, String hint,
                boolean answered, String[] choices) {
        this.title = title;
        this.question = question;
        this.answer = answer;
        this.answered = answered;
        this.topic = topic;
        this.hint = hint;
        // getType is called from the constructor before any subclass fields are assigned, so an
        // override must return a value that does not depend on subclass state, as the shown
        // subclasses do by returning a constant.
        this.typeKey = getType().getKey();
        this.choices = choices;
    }

    public static final Creator CREATOR = new QuizCreator();

    static void logParseError(Exception e) {
        Log.e("Quiz", "createFromParcel ", e);
    }

    public abstract QuizType getType();

    /**
     * Answered is the only mutable field used by equals and hashCode, so calling this changes
     * equality and the hash of a quiz already stored in a hash-based collection.
     */
    public void setAnswered(boolean answered) { this.answered = answered; }

    public String[] getChoices() { return choices; }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Quiz)) return false;
        Quiz other = (Quiz) o;
        // Title, topic, question, answer and typeKey must be non-null here and in hashCode, or
        // these calls throw NullPointerException.
        return topic.equals(other.topic)
                && answered == other.answered
                && answer.equals(other.answer)
                && question.equals(other.question)
                && title.equals(other.title)
                && typeKey.equals(other.typeKey);
    }

    public String getTitle() { return title; }

    public String getQuestion() { return question; }

    public String getAnswer() { return answer; }

    @Override
    public int hashCode() {
        int result = title.hashCode();
        result = 31 * result + topic.hashCode();
        result = 31 * result + question.hashCode();
        result = 31 * result + answer.hashCode();
        result = 31 * result + typeKey.hashCode();
        result = 31 * result + (answered ? 1 : 0);
        return result;
    }

    public boolean isAnswered() {
        return answered;
    }

    public String getHint() { return hint; }

    @Override
    public String toString() {
        return getType() + ": \"" + getTitle() + "\"";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first so it comes before the shared strings, the answered flag and any
        // fields a subclass writes after this call.
        ParcelUtils.writeType(dest, getType());
        dest.writeString(title);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeString(topic);
        dest.writeString(hint);
        ParcelUtils.writeBoolean(dest, answered);
    }
}
