/*
 * Carries one row of a staff performance and commission report: per-staff amounts and order counts
 * for several business categories, plus commission figures, with an optional list of child rows of
 * the same class for detail lines. The type and detail_type codes tell a consumer whether a row is
 * a staff row, a holiday row or a totals row, and which category a detail row belongs to. The
 * fields are plain state with no checks. Values come in through the all-arguments constructor or
 * through the setters. The class implements Serializable, so a whole row tree, children included,
 * can be serialized together.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Gma08rBean implements Serializable {
    /**
     * The UID is fixed so serialized rows stay readable while the field layout stays compatible;
     * changing fields without regard to this can break deserialization of stored or transferred
     * rows.
     */
    private static final long serialVersionUID = -5923984279422714510L;
    private String compid; //公司号
    private String staff_no; //员工号
    private String staff_name; //员工名
    /**
     * Only the codes 1, 2 and 3 are listed, and nothing here rejects other values, so a consumer
     * has to handle any other code itself.
     */
    private int type; //员工类型：1-员工表里数据，2-（新增）放假数据，3-（新增）合计信息
    /**
     * By the labels, detail code k lines up with amount and count slot k+1 for k from 0 to 6: code
     * 0 pairs with amt_1 and cnt_1, code 1 with amt_2 and cnt_2, and code 6 with amt_7 and cnt_7.
     * The class does not enforce this pairing.
     */
    private int detail_type; //明细类型 0-常规(现流业绩明细)，1-现钞，2-转卡，3-600卡， 4-拉卡，5-介绍，6-疗程
    private String item_name; //项目名称(明细用)

    /**
     * Each amt_N has a cnt_N partner with the same index and label; for example, amt_1 and cnt_1
     * hold the amount and the number of orders for the same category.
     */
    private double amt_1; //现流业绩
    private double amt_2; //现钞
    private double amt_3; //转卡
    private double amt_4; //600
    private double amt_5; //拉卡
    private double amt_6; //介绍
    private double amt_7; //疗程
    private double amt_8; //合欢码
    private double amt_9; //服务提成

    /**
     * These five amounts pair by suffix with cnt_appoint, cnt_turn, cnt_z, cnt_card and cnt_goods
     * in the same way.
     */
    private double amt_appoint; //预约业绩
    private double amt_turn; //转高业绩
    private double amt_z; //营收
    private double amt_card; //售卡金额
    private double amt_goods; //售货金额

    /**
     * Counts are stored as double, not int, so a caller that needs a whole number must round or
     * cast the value itself.
     */
    private double cnt_1; //现流单数
    private double cnt_2; //现钞单数
    private double cnt_3; //转卡单数
    private double cnt_4; //600单数
    private double cnt_5; //拉卡单数
    private double cnt_6; //介绍单数
    private double cnt_7; //疗程单数
    private double cnt_8; //合欢码单数
    private double cnt_9; //服务提成单数

    private double cnt_appoint; //预约单数
    private double cnt_turn; //转高单数
    private double cnt_z; //营收单数
    private double cnt_card; //售卡人数
    private double cnt_goods; //售货单数

    /**
     * All three commission figures are stored as given; the class does not compute comm_last from
     * comm_total or bonus.
     */
    private double comm_total; //提成计算
    private double bonus; //奖金
    private double comm_last; //计算而得

    /**
     * Child detail rows use this same class. The list is null after the no-argument constructor,
     * so callers must check it before iterating.
     */
    private ArrayList<Gma08rBean> itemList;//明细集合


    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public String getStaff_no() {
        return staff_no;
    }

    public void setStaff_no(String staff_no) {
        this.staff_no = staff_no;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(int detail_type) {
        this.detail_type = detail_type;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public double getAmt_1() {
        return amt_1;
    }

    public void setAmt_1(double amt_1) {
        this.amt_1 = amt_1;
    }

    public double getAmt_2() {
        return amt_2;
    }

    public void setAmt_2(double amt_2) {
        this.amt_2 = amt_2;
    }

    public double getAmt_3() {
        return amt_3;
    }

    public void setAmt_3(double amt_3) {
        this.amt_3 = amt_3;
    }

    public double getAmt_4() {
        return amt_4;
    }

    public void setAmt_4(double amt_4) {
        this.amt_4 = amt_4;
    }

    public double getAmt_5() {
        return amt_5;
    }

    public void setAmt_5(double amt_5) {
        this.amt_5 = amt_5;
    }

    public double getAmt_6() {
        return amt_6;
    }

    public void setAmt_6(double amt_6) {
        this.amt_6 = amt_6;
    }

    public double getAmt_7() {
        return amt_7;
    }

    public void setAmt_7(double amt_7) {
        this.amt_7 = amt_7;
    }

    public double getAmt_8() {
        return amt_8;
    }

    public void setAmt_8(double amt_8) {
        this.amt_8 = amt_8;
    }

    public double getAmt_9() {
        return amt_9;
    }

    public void setAmt_9(double amt_9) {
        this.amt_9 = amt_9;
    }

    public double getAmt_appoint() {
        return amt_appoint;
    }

    public void setAmt_appoint(double amt_appoint) {
        this.amt_appoint = amt_appoint;
    }

    public double getAmt_turn() {
        return amt_turn;
    }

    public void setAmt_turn(double amt_turn) {
        this.amt_turn = amt_turn;
    }

    public double getAmt_z() {
        return amt_z;
    }

    public void setAmt_z(double amt_z) {
        this.amt_z = amt_z;
    }

    public double getAmt_card() {
        return amt_card;
    }

    public void setAmt_card(double amt_card) {
        this.amt_card = amt_card;
    }

    public double getAmt_goods() {
        return amt_goods;
    }

    public void setAmt_goods(double amt_goods) {
        this.amt_goods = amt_goods;
    }

    public double getCnt_1() {
        return cnt_1;
    }

    public void setCnt_1(double cnt_1) {
        this.cnt_1 = cnt_1;
    }

    public double getCnt_2() {
        return cnt_2;
    }

    public void setCnt_2(double cnt_2) {
        this.cnt_2 = cnt_2;
    }

    public double getCnt_3() {
        return cnt_3;
    }

    public void setCnt_3(double cnt_3) {
        this.cnt_3 = cnt_3;
    }

    public double getCnt_4() {
        return cnt_4;
    }

    public void setCnt_4(double cnt_4) {
        this.cnt_4 = cnt_4;
    }

    public double getCnt_5() {
        return cnt_5;
    }

    public void setCnt_5(double cnt_5) {
        this.cnt_5 = cnt_5;
    }

    public double getCnt_6() {
        return cnt_6;
    }

    public void setCnt_6(double cnt_6) {
        this.cnt_6 = cnt_6;
    }

    public double getCnt_7() {
        return cnt_7;
    }

    public void setCnt_7(double cnt_7) {
        this.cnt_7 = cnt_7;
    }

    public double getCnt_8() {
        return cnt_8;
    }

    public void setCnt_8(double cnt_8) {
        this.cnt_8 = cnt_8;
    }

    public double getCnt_9() {
        return cnt_9;
    }

    public void setCnt_9(double cnt_9) {
        this.cnt_9 = cnt_9;
    }

    public double getCnt_appoint() {
        return cnt_appoint;
    }

    public void setCnt_appoint(double cnt_appoint) {
        this.cnt_appoint = cnt_appoint;
    }

    public double getCnt_turn() {
        return cnt_turn;
    }

    public void setCnt_turn(double cnt_turn) {
        this.cnt_turn = cnt_turn;
    }

    public double getCnt_z() {
        return cnt_z;
    }

    public void setCnt_z(double cnt_z) {
        this.cnt_z = cnt_z;
    }

    public double getCnt_card() {
        return cnt_card;
    }

    public void setCnt_card(double cnt_card) {
        this.cnt_card = cnt_card;
    }

    public double getCnt_goods() {
        return cnt_goods;
    }

    public void setCnt_goods(double cnt_goods) {
        this.cnt_goods = cnt_goods;
    }

    public double getComm_total() {
        return comm_total;
    }

    public void setComm_total(double comm_total) {
        this.comm_total = comm_total;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public double getComm_last() {
        return comm_last;
    }

    public void setComm_last(double comm_last) {
        this.comm_last = comm_last;
    }

    /**
     * Takes all 38 fields positionally, and 31 of them are double. Swapping two amount or count
     * arguments therefore compiles without error and only shows up as wrong figures.
     */
    public Gma08rBean(String compid, String staff_no, String staff_name,
                      int type, int detail_type, String item_name,
                      double amt_1, double amt_2, double amt_3, double amt_4,
                      double amt_5, double amt_6, double amt_7, double amt_8,
                      double amt_9, double amt_appoint, double amt_turn, double amt_z,
                      double amt_card, double amt_goods, double cnt_1, double cnt_2,
                      double cnt_3, double cnt_4, double cnt_5, double cnt_6,
                      double cnt_7, double cnt_8, double cnt_9, double cnt_appoint,
                      double cnt_turn, double cnt_z, double cnt_card, double cnt_goods,
                      double comm_total, double bonus, double comm_last, ArrayList<Gma08rBean> itemList) {
        this.compid = compid;
        this.staff_no = staff_no;
        this.staff_name = staff_name;
        this.type = type;
        this.detail_type = detail_type;
        this.item_name = item_name;
        this.amt_1 = amt_1;
        this.amt_2 = amt_2;
        this.amt_3 = amt_3;
        this.amt_4 = amt_4;
        this.amt_5 = amt_5;
        this.amt_6 = amt_6;
        this.amt_7 = amt_7;
        this.amt_8 = amt_8;
        this.amt_9 = amt_9;
        this.amt_appoint = amt_appoint;
        this.amt_turn = amt_turn;
        this.amt_z = amt_z;
        this.amt_card = amt_card;
        this.amt_goods = amt_goods;
        this.cnt_1 = cnt_1;
        this.cnt_2 = cnt_2;
        this.cnt_3 = cnt_3;
        this.cnt_4 = cnt_4;
        this.cnt_5 = cnt_5;
        this.cnt_6 = cnt_6;
        this.cnt_7 = cnt_7;
        this.cnt_8 = cnt_8;
        this.cnt_9 = cnt_9;
        this.cnt_appoint = cnt_appoint;
        this.cnt_turn = cnt_turn;
        this.cnt_z = cnt_z;
        this.cnt_card = cnt_card;
        this.cnt_goods = cnt_goods;
        this.comm_total = comm_total;
        this.bonus = bonus;
        this.comm_last = comm_last;
        // The list reference is stored as passed, not copied, so later changes to the caller's
        // list show up in this row.
        this.itemList = itemList;
    }

    /**
     * Leaves the numbers at 0 and the strings and itemList at null; fields are then set one by one
     * through the setters.
     */
    public Gma08rBean() {
    }

    public void setItemList(ArrayList<Gma08rBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Returns the stored list itself, so adding to it changes this row's children directly. It may
     * return null.
     */
    public ArrayList<Gma08rBean> getItemList() {
        return itemList;
    }


}
