/*
 * Stand-in for the materialshowcaseview library (uk.co.deanwild), which no registry here serves:
 * only the members that MainActivity calls, written from those calls.
 */
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings shared by the items of a sequence: the wait before each item shows.
 */
public class ShowcaseConfig {

    private long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
