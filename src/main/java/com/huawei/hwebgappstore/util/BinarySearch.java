/*
 * Recursive binary searches over a list of strings sorted ascending by String.compareTo, plus a
 * linear membership check. Callers pass inclusive bounds, normally 0 and size()-1.
 * binarySearchRecursion returns the matching index, or -1 on a miss. binarySearchInsert returns
 * the index where the value would be inserted.
 */
package com.huawei.hwebgappstore.util;

import java.util.List;

public class BinarySearch {
	/**
	 * 二分查找法在一组升序字符串中查找对应的index，找不到时返回最后一次计算的中间位置或-1
	 */
	public static int binarySearchRecursion(List<String> array, String data,
			int beginIndex, int endIndex) {
		int midIndex = -1;
		if (beginIndex <= endIndex) {
			// The unsigned shift halves the sum correctly even when beginIndex + endIndex
			// overflows past Integer.MAX_VALUE.
			midIndex = (beginIndex + endIndex) >>> 1;
			if (data.compareTo(array.get(midIndex)) > 0) {
				return binarySearchRecursion(array, data, midIndex + 1,
						endIndex);
			} else if (data.compareTo(array.get(midIndex)) < 0) {
				return binarySearchRecursion(array, data, beginIndex,
						midIndex - 1);
			} else {
				return midIndex;
			}
		}
		// On a miss, the deepest call always gets an empty range and returns -1, and every outer
		// call passes that value up unchanged. Example: ["b","d"] searching "c" probes 0, then 1,
		// then 1..0, and the result is -1.
		return midIndex;
	}

	/**
	 * 查看特定数据集是否包含特定的元素data，包含时返回数据集大小，否则返回-1
	 */
	public static int searchDataExist(List<String> array, String data) {
		boolean isTheDataExist = array.contains(data);
		int index;
		if (isTheDataExist) {
			// Returns the list size rather than a position, so the only signals are non-negative
			// for present and -1 for absent; an empty list gives -1.
			index = array.size();
		} else {
			index = -1;
		}
		return index;
	}

	/**
	 * 二分法查找一个元素在一组升序排列的数组中的插入位置
	 */
	public static int binarySearchInsert(List<String> array, String data,
			int beginIndex, int endIndex) {
		int midIndex;
		if (beginIndex <= endIndex) {
			midIndex = (beginIndex + endIndex) >>> 1;
			if (data.compareTo(array.get(midIndex)) > 0) {
				return binarySearchInsert(array, data, midIndex + 1, endIndex);
			} else if (data.compareTo(array.get(midIndex)) < 0) {
				return binarySearchInsert(array, data, beginIndex, midIndex - 1);
			} else {
				return midIndex;
			}
		}
		// An empty range means beginIndex is the insertion slot. Example: ["b","d"] inserting "c"
		// over 0..1 probes mid 0, then range 1..1 with mid 1, then range 1..0, and returns 1. An
		// equal element returns its own index instead.
		return beginIndex;
	}
}
