package com.dalvorio.module;

public class CrashModule {
    public boolean isHandlerCrash = false;
    public String sendEmail;
    public String sendEmailPassword;
    public String acceptEmail;
    public String sendEmailService;
    public String sslPort;
    public boolean sendEnable = false;

    @Override
    public String toString() {
        return "CrashModule{" +
                "isHandlerCrash=" + isHandlerCrash +
                ", sendEmail='" + sendEmail + '\'' +
                ", sendEmailPassword='" + sendEmailPassword + '\'' +
                ", acceptEmail='" + acceptEmail + '\'' +
                ", sendEmailService='" + sendEmailService + '\'' +
                ", sslPort='" + sslPort + '\'' +
                ", sendEnable=" + sendEnable +
                '}';
    }
}
