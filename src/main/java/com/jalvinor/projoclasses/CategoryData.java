package com.jalvinor.projoclasses;

/**
 * One category entry; CategoryFragment only declares a list of them.
 */
public class CategoryData {
}
