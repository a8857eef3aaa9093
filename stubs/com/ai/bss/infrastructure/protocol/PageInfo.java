package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/**
 * Stand-in for the platform's infrastructure module: a page request (number from 1, size) that
 * takes back the total number of matches.
 */
@Data
public class PageInfo {

	private int pageNum;
	private int pageSize;
	private long total;
}
