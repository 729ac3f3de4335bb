/*
 * CPU load figures inside Statistics: a current value and two averages.
 */
package com.ralvilin.videchat.model.conference;

public class CpuStats {
    /**
     * Primitive, so it reads 0 when unset, whereas the Integer averages stay null and can mark a
     * value as absent rather than zero.
     */
    private int cpuCurrent;

    private Integer cpuAvg3;

    private Integer cpuAvgAll;

    public int getCpuCurrent() {
        return cpuCurrent;
    }

    public void setCpuCurrent(int cpuCurrent) {
        this.cpuCurrent = cpuCurrent;
    }

    public Integer getCpuAvg3() {
        return cpuAvg3;
    }

    public void setCpuAvg3(Integer cpuAvg3) {
        this.cpuAvg3 = cpuAvg3;
    }

    public Integer getCpuAvgAll() {
        return cpuAvgAll;
    }

    public void setCpuAvgAll(Integer cpuAvgAll) {
        this.cpuAvgAll = cpuAvgAll;
    }
}
