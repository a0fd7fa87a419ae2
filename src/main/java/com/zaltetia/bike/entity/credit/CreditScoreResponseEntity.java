/*
 * Reply with a user's total credit score and a list of scored events, each with its time text, an
 * event description and a score.
 */
package com.zaltetia.bike.entity.credit;

import java.util.List;

public class CreditScoreResponseEntity {

    private int total_score;
    private List<Score> scores;

    public int getTotal_score() {
        return total_score;
    }

    public List<Score> getScores() {
        return scores;
    }

    public static class Score {

        /**
         * Epoch milliseconds.
         */
        private String create_time;
        private String event;
        private int score;

        /**
         * Text rather than a number; parse it before using it as a time.
         */
        public String getCreate_time() {
            return create_time;
        }

        public String getEvent() {
            return event;
        }

        public int getScore() {
            return score;
        }
    }
}
