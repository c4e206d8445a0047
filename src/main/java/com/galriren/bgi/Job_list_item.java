/*
 * Holds one job row, with its reference number, title and posting value; these are set once by the
 * constructor, which takes the reference number before the title, and only read through getters.
 */
package com.galriren.bgi;

public class Job_list_item {

    private final String job_title;
    private final String job_refno;
    private final String post_on;

    public Job_list_item(String job_refno, String job_title, String post_on) {
        this.job_title = job_title;
        this.job_refno = job_refno;
        this.post_on = post_on;
    }

    public String get_job_title() {
        return job_title;
    }

    public String get_job_refno() {
        return job_refno;
    }

    public String get_post_on() {
        return post_on;

    }
}
