/*
 * Plain holder of device identity fields with a getter and setter for each; setters store values
 * unchecked, unset strings stay null and unset longs stay 0.
 */
package com.ta.utdid2.device;

public class DeviceInfo {
    private String utdid;
    private String imei;
    private String imsi;
    private String deviceId;
    private long createTimestamp;
    private long check;

    public String getUtdid() { return utdid; }
    public void setUtdid(String utdid) { this.utdid = utdid; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public long getCreateTimestamp() { return createTimestamp; }
    public void setCreateTimestamp(long createTimestamp) { this.createTimestamp = createTimestamp; }
    public long getCheck() { return check; }
    public void setCheck(long check) { this.check = check; }
}
