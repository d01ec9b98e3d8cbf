/*
 * Plain holder of a league match id, a count and a float value. The numbers default to 0.
 */
package com.pelnetro.jihai.entity;

public class NormalFilterItem {
    public String leagueMatchId;
    public int count;
    public float value;
}
