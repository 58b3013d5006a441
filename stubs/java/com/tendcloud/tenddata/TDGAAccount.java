/* Stand-in for TalkingData's account (com.tendcloud.tenddata): keeps the account events in TalkingDataGA.events. */
package com.tendcloud.tenddata;

public class TDGAAccount {
    public enum AccountType { ANONYMOUS }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.events.add("account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.events.add("accountType " + accountId + " " + type);
    }
}
