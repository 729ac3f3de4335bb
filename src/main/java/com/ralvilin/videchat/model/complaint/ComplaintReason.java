package com.ralvilin.videchat.model.complaint;

public interface ComplaintReason {

    /**
     * Сделал замечание, а он посторонник
     */
    static final int STRANGER = 0;

	/**
	 * Нарушение порядка
	 */
	static final int OFFENCE = 1;

	/**
	 * Нецензурное и сексульное поведние
	 */
	static final int SEX = 2;

}
