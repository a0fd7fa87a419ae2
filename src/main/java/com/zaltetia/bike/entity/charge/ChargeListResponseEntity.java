/*
 * Reply listing payment records, where each Charge holds a charge type, the amount paid, a payment
 * type and its creation time.
 */
package com.zaltetia.bike.entity.charge;

import java.util.List;

public class ChargeListResponseEntity {

    private List<Charge> charge;

    public List<Charge> getCharge() {
        return charge;
    }

    public static class Charge {

        private String charge_type;
        private double pay;
        /**
         * Epoch milliseconds.
         */
        private String create_time;
        private String pay_type;

        public String getCharge_type() {
            return charge_type;
        }

        public double getPay() {
            return pay;
        }

        /**
         * The time comes back as text, so a caller must parse it, for example with Long.parseLong,
         * before formatting it as a date.
         */
        public String getCreate_time() {
            return create_time;
        }

        public String getPay_type() {
            return pay_type;
        }
    }
}
