/*
 * Holds one FDArrayData per named field, each a single object rather than a list, plus an
 * availablePoint string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FDdata {
    public FDArrayData cytArray;
    public FDArrayData qnArray;
    public FDArrayData czArray;
    public FDArrayData xecytArray;
    public FDArrayData decdArray;
    public FDArrayData dhArray;
    public FDArrayData tzArray;
    public FDArrayData ylArray;
    public FDArrayData dqArray;
    public FDArrayData otherArray;
    public String availablePoint;
}
