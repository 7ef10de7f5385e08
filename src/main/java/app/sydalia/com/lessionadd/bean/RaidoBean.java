/*
 * Backs a three-choice selector for Android data binding: three labels and three
 * ObservableField<Boolean> flags that bound views observe. A click routed to hanlderClick picks a
 * choice by the view's tag, sets exactly one flag true and then calls the matching listener, so
 * the listener already sees the new state. Listeners come from the three setters and must be set
 * before clicks arrive.
 */
package app.sydalia.com.lessionadd.bean;

import android.databinding.ObservableField;
import android.view.View;

public class RaidoBean {
    public String firstText;
    public String secondtText;
    public String threetText;
    public final ObservableField<Boolean> firstChecked = new ObservableField<>(false);
    public final ObservableField<Boolean> secendChecked = new ObservableField<>(false);
    public final ObservableField<Boolean> threeChecked = new ObservableField<>(false);

    /**
     * The field initializers set all three flags false; this turns the first on, so the selector
     * starts on the first choice.
     */
    public RaidoBean() {
        firstChecked.set(true);
        secendChecked.set(false);
        threeChecked.set(false);
    }

    public String getThreetText() {
        return threetText;
    }

    public void setThreetText(String threetText) {
        this.threetText = threetText;
    }

    public String getSecondtText() {
        return secondtText;
    }

    public void setSecondtText(String secondtText) {
        this.secondtText = secondtText;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }


    public void hanlderClick(View v) {

        // getTag returns an Object, so only a String tag "1", "2" or "3" matches; an Integer tag
        // or any other value leaves every flag and listener untouched.
        if ("1".equals(v.getTag())) {//第一个按钮被点了
            firstChecked.set(true);
            secendChecked.set(false);
            threeChecked.set(false);
            // The listener for the clicked choice must have been set; it is called without a null
            // check, after the flags change.
            onFirstClick.onClick(v);
        } else if ("2".equals(v.getTag())) {
            doTwoClick(v);
        } else if ("3".equals(v.getTag())) {//第三个被点了
            firstChecked.set(false);
            secendChecked.set(false);
            threeChecked.set(true);
            onThreeClick.onClick(v);
        }
    }

    /**
     * Being public, it also lets code select the second choice directly, with the same flag update
     * and listener call as a tag "2" click.
     */
    public void doTwoClick(View v) {
        firstChecked.set(false);
        secendChecked.set(true);
        threeChecked.set(false);
        onSencodeClick.onClick(v);
    }

    private View.OnClickListener onFirstClick;
    private View.OnClickListener onSencodeClick;
    private View.OnClickListener onThreeClick;

    public void setFirstClickListener(View.OnClickListener listener) {
        this.onFirstClick = listener;
    }

    public void setSecendClickListener(View.OnClickListener listener) {
        this.onSencodeClick = listener;
    }

    public void setThreeClickListener(View.OnClickListener listener) {
        this.onThreeClick = listener;
    }
}
