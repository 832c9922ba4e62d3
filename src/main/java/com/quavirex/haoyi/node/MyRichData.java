/*
 * Carries nine text values for one account summary: account, two link fields, four amount fields
 * and two percent fields. Each has a getter and setter that only read or assign, and no value is
 * derived from another.
 */
package com.quavirex.haoyi.node;

/**
 * Fields are public, so any code can read or replace them directly; the getters and setters add no
 * checks and give the same result as field access.
 */
public class MyRichData {

        /**
         * All nine fields are text and null until assigned, including tp_banner_link and tp_link,
         * which are stored without any format check.
         */
        public	String mem_account;
        public	String tp_banner_link;
        public	String tp_link;
        /**
         * Amounts are text: "3.20" stays "3.20" here, and Double.parseDouble turns it into 3.2, so
         * parse before arithmetic.
         */
        public	String mem_yesterday_profit;
        /**
         * mem_ownedAssets and mem_privilegedAssets are separate; this class never totals them, so
         * any sum falls to the caller.
         */
        public	String mem_ownedAssets;
        public	String mem_privilegedAssets;
        public	String mem_cumulative_profit;
        /**
         * The Percent fields are plain text too; nothing here fixes whether they carry a percent
         * sign, so parse with care.
         */
        public	String mem_privilegeIncomeRatePercent;
        /**
         * Nothing ties this percent to mem_privilegedAssets or to mem_cumulative_profit; each is
         * set on its own.
         */
        public	String mem_privilegedPrincipalPercent;

        public String getMem_account() {
                return mem_account;
        }

        /**
         * Setters replace the reference without checks, so passing null clears a field just as
         * assigning it directly would.
         */
        public void setMem_account(String mem_account) {
                this.mem_account = mem_account;
        }

        /**
         * Returns what was last stored, whether by setter or by direct assignment to the public
         * field.
         */
        public String getTp_banner_link() {
                return tp_banner_link;
        }

        public void setTp_banner_link(String tp_banner_link) {
                this.tp_banner_link = tp_banner_link;
        }

        public String getTp_link() {
                return tp_link;
        }

        public void setTp_link(String tp_link) {
                this.tp_link = tp_link;
        }

        public String getMem_yesterday_profit() {
                return mem_yesterday_profit;
        }

        public void setMem_yesterday_profit(String mem_yesterday_profit) {
                this.mem_yesterday_profit = mem_yesterday_profit;
        }

        public String getMem_ownedAssets() {
                return mem_ownedAssets;
        }

        public void setMem_ownedAssets(String mem_ownedAssets) {
                this.mem_ownedAssets = mem_ownedAssets;
        }

        public String getMem_privilegedAssets() {
                return mem_privilegedAssets;
        }

        public void setMem_privilegedAssets(String mem_privilegedAssets) {
                this.mem_privilegedAssets = mem_privilegedAssets;
        }

        /**
         * Cumulative and yesterday profit are independent fields; this class adds neither into the
         * other.
         */
        public String getMem_cumulative_profit() {
                return mem_cumulative_profit;
        }

        public void setMem_cumulative_profit(String mem_cumulative_profit) {
                this.mem_cumulative_profit = mem_cumulative_profit;
        }

        public String getMem_privilegeIncomeRatePercent() {
                return mem_privilegeIncomeRatePercent;
        }

        public void setMem_privilegeIncomeRatePercent(String mem_privilegeIncomeRatePercent) {
                this.mem_privilegeIncomeRatePercent = mem_privilegeIncomeRatePercent;
        }

        public String getMem_privilegedPrincipalPercent() {
                return mem_privilegedPrincipalPercent;
        }

        public void setMem_privilegedPrincipalPercent(String mem_privilegedPrincipalPercent) {
                this.mem_privilegedPrincipalPercent = mem_privilegedPrincipalPercent;
        }
}
