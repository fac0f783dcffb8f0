/*
 * Builds CPCL waybill labels for thermal paper from a PrintBean and sends them to the printer
 * object it is given. printData picks one of four private layout routines by matching a keyword in
 * the express company name. Each routine first calls pageSetup, then draws lines, text and
 * barcodes at fixed dot coordinates, then calls print, and only after that reads printerStatus and
 * turns it into a boolean. The 韵达 and 中通 layouts share one grid and the same sender-address shift
 * rule, and differ only by a bag-code line. Which status strings count as success differs between
 * layouts.
 */
package com.brividor.guojiang.print;

import com.brividor.guojiang.model.PrintBean;
import com.obsavio.take.utils.StringUtils;

import printpp.printpp_yt.PrintPP_CPCL;

/**
 * 数据打印工具类
 */
public class PrintDataUtils {
    /**
     * The checks run in order and the first match wins, so a company name containing two keywords
     * goes to the earlier branch. A null company name throws a NullPointerException at the first
     * contains call. A name with no keyword returns false without sending anything to the printer.
     */
    public static boolean printData(PrintPP_CPCL cpclObj, PrintBean printBean) {
        //韵达热敏纸打印
        if (printBean.getExpressCompany().contains("韵达")) {
            return sendYDPrintData(cpclObj, printBean);
        }
        //圆通热敏纸打印
        else if (printBean.getExpressCompany().contains("圆通")) {
            return sendYTPrintData(cpclObj, printBean);
        }
        //申通热敏纸打印
        else if (printBean.getExpressCompany().contains("申通")) {
            return sendSTPrintData(cpclObj, printBean);
        }
        //中通热敏纸打印
        else if (printBean.getExpressCompany().contains("中通")) {
            return sendZTPrintData(cpclObj, printBean);
        }
        // Reaching here means no pageSetup or print call was made, so false also stands for
        // "nothing printed".
        return false;
    }

    /**
     * 韵达热敏纸打印
     */
    private static boolean sendYDPrintData(PrintPP_CPCL cpclObj, PrintBean printBean) {
        //发件人地址过长（超过28个字）时，后续收件信息下移一行
        int and = 0;
        // The sender string holds what getNumberString extracts from the sender address; the
        // branches below use its length to estimate how wide the address prints and set the
        // downward shift to 17 dots when the estimate passes 28.
        String sender = StringUtils.getNumberString(printBean.getSenderAddress());
        if (!StringUtils.isEmpty(sender)) {  //存在数字
            // Example with an even count: a 40-char address with 6 extracted chars gives 40 - 6 -
            // 3 = 31, which is over 28, so the shift is set.
            if (sender.length() % 2 == 0) {
                if (printBean.getSenderAddress().length() - sender.length() - sender.length() / 2 > 28) {
                    and = 17;
                }
            } else {
                // Example with an odd count: a 30-char address with 5 extracted chars gives 30 - 5
                // - 2 + 1 = 24, which is not over 28, so the shift stays 0. Integer division makes
                // 5 / 2 equal 2.
                if (printBean.getSenderAddress().length() - sender.length() - sender.length() / 2 + 1 > 28) {
                    and = 17;
                }
            }
        } else {
            // With nothing extracted, the estimate compares the address length with the 28 limit.
            if (printBean.getSenderAddress().length() - sender.length() > 28) {
                and = 17;
            }
        }
        // The page is 576 by 1220 dots, and drawBox outlines the whole page with a 4-dot border.
        // Every coordinate below assumes this size.
        cpclObj.pageSetup(576, 1220);
        cpclObj.drawBox(4, 0, 0, 576, 1220);
        // The horizontal lines split the label into sections at y 354, 470, 574, 622, 682, 775,
        // 950 and 1055; the 8-dot lines are the heavier section breaks.
        cpclObj.drawLine(2, 0, 354, 576, 354, true);   //第一联下线  #1
        cpclObj.drawLine(8, 0, 470, 576, 470, true);   //第二联上线  #1
        cpclObj.drawLine(2, 0, 574, 576, 574, true);   //第二联底线  #1
        cpclObj.drawLine(8, 0, 622, 576, 622, true);   //第三联上线  #2
        cpclObj.drawLine(2, 0, 682, 576, 682, true);   //第三联底线  #2
        // The vertical line at x 150 runs only between y 354 and 470. It separates the 120-wide
        // category box at x 10 from the large code drawn at x 150.
        cpclObj.drawLine(2, 150, 354, 150, 470, true); //分隔竖线  #1
        cpclObj.drawLine(2, 0, 775, 576, 775, true);   //第一联上线  #2
        cpclObj.drawLine(2, 0, 950, 576, 950, true);   //第二联上线  #2
        cpclObj.drawLine(2, 0, 1055, 576, 1055, true);   //第二联底线  #2
        //开始打印文本内容
        if (StringUtils.isEmpty(printBean.getSourceSite())) {
            // An empty source site still prints the label, so the row keeps its place in the
            // layout.
            cpclObj.drawText(10, 20, 360, 20, "始发网点：", 1, 0, 0, false, false);
        } else {
            cpclObj.drawText(10, 20, 360, 20, "始发网点：" + printBean.getSourceSite(), 1, 0, 0, false, false);
        }
        cpclObj.drawText(426, 20, 150, 50, "已安检", 4, 0, 0, false, false);
        cpclObj.drawText(10, 40, 520, 20, "姓名：" + printBean.getSenderName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 60, 520, 20, "发件公司：", 1, 0, 0, false, false);
        // The sender address sits above everything that uses the shift, so it is never moved. Only
        // the lines after it move down when the address wraps.
        cpclObj.drawText(10, 80, 540, 20, "发件地址：" + printBean.getSenderAddress(), 1, 0, 0, false, false);
        // Adding the shift moves the whole receiver block down 17 dots, about one 20-dot text row,
        // to make room for a second sender-address line.
        cpclObj.drawText(10, 100 + and, 520, 20, "送达地址：", 1, 0, 0, false, false);
        cpclObj.drawText(10, 120 + and, 520, 25, "收件人：" + printBean.getReceiverName(), 2, 0, 0, false, false);
        cpclObj.drawText(10, 145 + and, 520, 25, "电话：" + printBean.getReceiverPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(10, 170 + and, 520, 25, "收件公司：", 2, 0, 0, false, false);
        cpclObj.drawText(10, 195 + and, 525, 25, "收件地址：" + printBean.getReceiverAddress(), 2, 0, 0, false, false);
        // The collection-location text moves with the shift, but the collection barcode and its
        // number below stay at fixed y 268 and 338.
        cpclObj.drawText(10, 268 + and, 255, 48, "集包地:" + printBean.getCollectLocation(), 3, 0, 0, false, false);
        // The barcode starts at y 268 and is 70 dots tall, so it ends at 338, where the code text
        // is drawn directly under it.
        cpclObj.drawBarCode(375, 268, printBean.getCollectCode(), 1, 0, 2, 70);
        cpclObj.drawText(496, 338, 80, 20, printBean.getCollectCode(), 1, 0, 0, false, false);
        // An empty category prints as 其他 so the category box is never blank.
        if (StringUtils.isEmpty(printBean.getCategory())) {
            cpclObj.drawText(10, 360, 120, 100, "物品类型：其他", 2, 0, 1, false, false);
        } else {
            cpclObj.drawText(10, 360, 120, 100, "物品类型：" + printBean.getCategory(), 2, 0, 1, false, false);
        }
        // The large code uses font 5 in the box to the right of the x 150 divider, between the
        // lines at 354 and 470.
        cpclObj.drawText(150, 374, 480, 100, printBean.getBigCode(), 5, 0, 1, false, false);
        // The waybill barcode runs from y 490 to 560, inside the section bounded by the lines at
        // 470 and 574.
        cpclObj.drawBarCode(190, 490, printBean.getExpressNumber(), 1, 0, 2, 70);
        cpclObj.drawText(10, 588, 200, 24, "运单编号", 2, 0, 0, false, false);
        cpclObj.drawText(210, 588, 200, 24, printBean.getExpressNumber(), 2, 0, 0, false, false);
        cpclObj.drawText(10, 630, 200, 24, "收件人/代签人：", 2, 0, 0, false, false);
        cpclObj.drawText(276, 630, 300, 24, "签收日期:  年  月  日", 2, 0, 0, false, false);
        // The barcode is 50 dots tall, so it ends at 757, and its number prints at 760, above the
        // line at 775.
        cpclObj.drawBarCode(10, 707, printBean.getExpressNumber(), 1, 0, 2, 50);
        cpclObj.drawText(10, 760, 200, 24, printBean.getExpressNumber(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 785, 200, 20, "发件人：" + printBean.getSenderName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 805, 200, 20, "电话：" + printBean.getSenderPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 825, 540, 20, "发件地址：" + printBean.getSenderAddress(), 1, 0, 0, false, false);
        // With the shift, the receiver lines start at 862, and the address row ends at 885 + 17 +
        // 20 = 922, still above the line at 950.
        cpclObj.drawText(10, 845 + and, 200, 20, "收件人：" + printBean.getReceiverName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 865 + and, 200, 20, "电话：" + printBean.getReceiverPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 885 + and, 540, 20, "收件地址：" + printBean.getReceiverAddress(), 1, 0, 0, false, false);
        cpclObj.drawBarCode(10, 985, printBean.getExpressNumber(), 1, 0, 2, 50);
        cpclObj.drawText(10, 1038, 200, 24, printBean.getExpressNumber(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1061, 200, 20, "发件人：" + printBean.getSenderName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1081, 200, 20, "电话：" + printBean.getSenderPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1101, 540, 20, "发件地址：" + printBean.getSenderAddress(), 1, 0, 0, false, false);
        // With the shift, the last receiver row ends at 1161 + 17 + 20 = 1198, inside the 1220-dot
        // page.
        cpclObj.drawText(10, 1121 + and, 200, 20, "收件人：" + printBean.getReceiverName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1141 + and, 200, 20, "电话：" + printBean.getReceiverPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1161 + and, 540, 20, "收件地址：" + printBean.getReceiverAddress(), 1, 0, 0, false, false);
        // print is called only after every element has been drawn. The status is read after print,
        // so it reflects this job.
        cpclObj.print(0, 0);
        String status = cpclObj.printerStatus();
        // Only "Printing" counts as success here. The 圆通 and 申通 layouts also accept "Print Read
        // Error".
        return "Printing".equals(status);
    }

    /**
     * 圆通热敏纸打印
     */
    private static boolean sendYTPrintData(PrintPP_CPCL cpclObj, PrintBean printBean) {
        // The page is 586 by 1416 dots, a different size from the other three layouts, so
        // coordinates cannot be copied between them.
        cpclObj.pageSetup(586, 1416);
        // These lines use false as their last argument, unlike the other layouts, and they span at
        // most 584 dots of the 586 width.
        cpclObj.drawLine(2, 0, 240, 584, 240, false); //一级分割线
        cpclObj.drawLine(2, 0, 384, 584, 384, false); //一级分割线
        cpclObj.drawLine(2, 0, 552, 544, 552, false); //二级分割线
        // The verticals at x 40 and x 544 form a narrow left label column and a right column. The
        // 联 captions are drawn in 32-dot-wide boxes inside those columns.
        cpclObj.drawLine(2, 40, 384, 40, 680, false); //二级分割线
        cpclObj.drawLine(2, 408, 552, 408, 680, false); //二级分割线
        cpclObj.drawLine(2, 544, 384, 544, 680, false); //二级分割线
        cpclObj.drawText(547, 512, 32, 96, "派  件  联", 2, 0, 0, false, false);
        cpclObj.drawText(6, 412, 32, 120, "收件人", 3, 0, 1, false, false);
        cpclObj.drawText(10, 574, 32, 96, "寄件人", 2, 0, 0, false, false);
        // This drawText overload takes no box width or height, so the text is placed only by its
        // start point.
        cpclObj.drawText(418, 560, "签收人:", 2, 0, 0, false, false);
        cpclObj.drawText(426, 646, "日期:", 2, 0, 0, false, false);
        // The second block, y 748 to 1096, repeats receiver and sender details in smaller type.
        cpclObj.drawLine(2, 0, 748, 584, 748, false); //一级分割线
        cpclObj.drawLine(2, 0, 876, 552, 876, false); //二级分割线
        cpclObj.drawLine(2, 40, 972, 544, 972, false); //二级分割线
        cpclObj.drawLine(2, 40, 738, 40, 994, false); //二级分割线
        cpclObj.drawLine(2, 544, 748, 544, 1004, false); //二级分割线
        cpclObj.drawText(547, 828, 32, 93, "收  件  联", 2, 0, 0, false, false);
        cpclObj.drawText(6, 764, 32, 96, "收件人", 2, 0, 0, false, false);
        cpclObj.drawText(6, 879, 32, 120, "寄件人", 2, 0, 0, false, false);
        // The third block, from y 1096 to the page bottom at 1416, adds a contents row below the
        // line at 1296.
        cpclObj.drawLine(2, 0, 1096, 584, 1096, false); //一级分割线
        cpclObj.drawLine(2, 0, 1196, 544, 1196, false); //二级分割线
        cpclObj.drawLine(2, 0, 1296, 544, 1296, false); //二级分割线
        cpclObj.drawLine(2, 40, 1386, 544, 1386, false); //二级分割线
        cpclObj.drawLine(2, 40, 1096, 40, 1416, false); //二级分割线
        cpclObj.drawLine(2, 544, 1096, 544, 1416, false); //二级分割线
        cpclObj.drawText(547, 1216, 32, 96, "寄  件  联", 2, 0, 0, false, false);
        cpclObj.drawText(6, 1101, 32, 96, "收件人", 2, 0, 0, false, false);
        cpclObj.drawText(6, 1205, 32, 96, "寄件人", 2, 0, 0, false, false);
        cpclObj.drawText(6, 1305, 32, 120, "内容品名", 2, 0, 0, false, false);
        // A big code of 1 to 4 characters is drawn further right at x 242. An empty or longer code
        // starts at x 12 to leave room for its width; for example, "A12" starts at 242.
        if (!StringUtils.isEmpty(printBean.getBigCode()) && printBean.getBigCode().length() < 5) {
            cpclObj.drawText(242, 152, printBean.getBigCode(), 5, 0, 0, false, false);
        } else {
            cpclObj.drawText(12, 152, printBean.getBigCode(), 5, 0, 0, false, false);
        }
        // Waybill numbers of 10 to 12 characters start the barcode at x 132 and the number at 174.
        // Any other length starts at 32 and 110, so a 15-character number starts at x 32. A null
        // number throws a NullPointerException here.
        if (printBean.getExpressNumber().length() <= 12 && printBean.getExpressNumber().length() >= 10) {
            cpclObj.drawBarCode(132, 256, printBean.getExpressNumber(), 1, 0, 3, 80);  //制粗条码
            cpclObj.drawText(174, 340, printBean.getExpressNumber(), 3, 0, 0, false, false);
        } else {
            cpclObj.drawBarCode(32, 256, printBean.getExpressNumber(), 1, 0, 3, 80);  //制粗条码
            cpclObj.drawText(110, 340, printBean.getExpressNumber(), 3, 0, 0, false, false);
        }
        // Receiver name and phone share one row separated by two spaces; the address below gets a
        // 120-dot-tall box so it can wrap.
        cpclObj.drawText(46, 392, 480, 32, printBean.getReceiverName() + "  " + printBean.getReceiverPhone(), 3, 0, 1, false, false);
        cpclObj.drawText(46, 434, 448, 120, printBean.getReceiverAddress(), 3, 0, 1, false, false);
        cpclObj.drawText(46, 560, 480, 24, printBean.getSenderName() + "  " + printBean.getSenderPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(46, 592, 344, 112, printBean.getSenderAddress(), 2, 0, 0, false, false);
        // The waybill number is repeated as plain text above the line at 748, for the part of the
        // label without a barcode.
        cpclObj.drawText(8, 719, "运单号:" + printBean.getExpressNumber(), 2, 0, 0, false, false);
        cpclObj.drawText(50, 756, 480, 24, printBean.getReceiverName() + "  " + printBean.getReceiverPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(50, 790, 424, 80, printBean.getReceiverAddress(), 2, 0, 0, false, false);
        cpclObj.drawText(46, 884, 432, 24, printBean.getSenderName() + "  " + printBean.getSenderPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(46, 908, 456, 72, printBean.getSenderAddress(), 2, 0, 0, false, false);
        // This is the same length rule as above, for a shorter 56-dot barcode: it spans y 1008 to
        // 1064, and its number prints at 1068.
        if (printBean.getExpressNumber().length() <= 12 && printBean.getExpressNumber().length() >= 10) {
            cpclObj.drawBarCode(240, 1008, printBean.getExpressNumber(), 1, 0, 3, 56);  //制粗条码
            cpclObj.drawText(314, 1068, printBean.getExpressNumber(), 2, 0, 0, false, false);
        } else {
            cpclObj.drawBarCode(105, 1008, printBean.getExpressNumber(), 1, 0, 3, 56);  //制粗条码
            cpclObj.drawText(250, 1068, printBean.getExpressNumber(), 2, 0, 0, false, false);
        }
        cpclObj.drawText(58, 1104, 480, 24, printBean.getReceiverName() + "  " + printBean.getReceiverPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(58, 1136, 456, 64, printBean.getReceiverAddress(), 2, 0, 0, false, false);
        cpclObj.drawText(46, 1208, 480, 24, printBean.getSenderName() + "  " + printBean.getSenderPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(46, 1240, 456, 72, printBean.getSenderAddress(), 2, 0, 0, false, false);
        // An empty category prints as 其他. The bag code is concatenated as returned, so a null bag
        // code prints as "null".
        if (StringUtils.isEmpty(printBean.getCategory())) {
            cpclObj.drawText(54, 1312, 432, 156, "火箭投递包裹 - " + printBean.getBagCode() + " ,物品类型: " + "其他", 2, 0, 0, false, false);
        } else {
            cpclObj.drawText(54, 1312, 432, 156, "火箭投递包裹 - " + printBean.getBagCode() + " ,物品类型: " + printBean.getCategory(), 2, 0, 0, false, false);
        }
        // 已安检 is placed in the top area above the line at 240, next to the big code.
        cpclObj.drawText(406, 79, 180, 50, "已安检", 4, 0, 0, false, false);
        // This layout calls print with (1, 0), while the other three use (0, 0).
        cpclObj.print(1, 0);
        String status = cpclObj.printerStatus();
        // "Print Read Error" is treated as success here as well as "Printing".
        return "Printing".equals(status) || "Print Read Error".equals(status);
    }

    /**
     * 申通热敏纸打印
     */
    private static boolean sendSTPrintData(PrintPP_CPCL cpclObj, PrintBean printBean) {
        // The page is 1370 dots tall, but the border box and the verticals stop at 1350.
        cpclObj.pageSetup(576, 1370);  //纸张大小
        cpclObj.drawBox(4, 0, 0, 576, 1350);  //纸

        // The heavy 4-dot line at y 940 separates the upper part of the label from the lower part.
        cpclObj.drawLine(4, 0, 940, 576, 940, true); //金分割线
        cpclObj.drawLine(2, 0, 72, 576, 72, true); //1分割线
        cpclObj.drawLine(2, 0, 160, 576, 160, true); //2分割线
        cpclObj.drawLine(2, 0, 280, 576, 280, true); //3分割线
        cpclObj.drawLine(2, 0, 384, 576, 384, true); //4分割线
        cpclObj.drawLine(2, 0, 488, 576, 488, true); //5分割线
        cpclObj.drawLine(2, 0, 650, 576, 650, true); //6分割线
        // The vertical at x 44 between y 160 and 488 makes a left column for the 24-wide 收件, 寄件
        // and 服务 captions at x 10.
        cpclObj.drawLine(2, 44, 160, 44, 488, true); //6分割线
        cpclObj.drawLine(2, 0, 1040, 576, 1040, true); //7分割线
        cpclObj.drawLine(2, 0, 1156, 576, 1156, true); //8分割线
        cpclObj.drawLine(2, 0, 1260, 576, 1260, true); //9分割线
        cpclObj.drawLine(2, 44, 1156, 44, 1350, true); //10分割线
        cpclObj.drawLine(2, 440, 1156, 440, 1350, true); //11分割线

        // The big code is drawn in font 4 between the lines at 72 and 160.
        cpclObj.drawText(90, 88, 396, 64, printBean.getBigCode(), 4, 0, 1, false, false);

        cpclObj.drawText(10, 196, 24, 48, "收件", 2, 0, 0, false, false); //收件
        cpclObj.drawText(50, 168, 392, 24, printBean.getReceiverName() + "  " + printBean.getReceiverPhone(), 2, 0, 1, false, false);
        cpclObj.drawText(50, 200, 526, 48, printBean.getReceiverAddress(), 2, 0, 1, false, false);

        cpclObj.drawText(10, 308, 24, 48, "寄件", 2, 0, 0, false, false); //寄件
        cpclObj.drawText(50, 288, 392, 24, printBean.getSenderName() + "  " + printBean.getSenderPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(50, 320, 526, 48, printBean.getSenderAddress(), 2, 0, 0, false, false);

        cpclObj.drawText(10, 412, 24, 48, "服务", 2, 0, 0, false, false); //服务
        // An empty category prints as 其他. The bag code is concatenated as returned.
        if (StringUtils.isEmpty(printBean.getCategory())) {
            cpclObj.drawText(50, 392, 500, 24, "火箭投递包裹-" + printBean.getBagCode() + " ,物品类型: 其他", 2, 0, 0, false, false);
        } else {
            cpclObj.drawText(50, 392, 500, 24, "火箭投递包裹-" + printBean.getBagCode() + " ,物品类型:" + printBean.getCategory(), 2, 0, 0, false, false);
        }
        cpclObj.drawText(50, 420, 392, 24, "已安检", 3, 0, 1, false, false);
        // The 108-dot barcode runs from y 500 to 608, and its number prints at 616, above the line
        // at 650.
        cpclObj.drawBarCode(116, 500, printBean.getExpressNumber(), 1, 0, 2, 108);  //制粗条码
        cpclObj.drawText(136, 616, 480, 32, printBean.getExpressNumber(), 3, 0, 1, false, false);

        // Fixed receipt terms fill the space between the lines at 650 and 940. The small font 1
        // lets the long text wrap in an 80-dot-tall box.
        cpclObj.drawText(10, 770, 556, 80, "快件送达收件人地址，经收件人或收件人（寄件人）允许的代收人签字，视为送达您的签字代表您已验收此包裹，并已确认商品信息无误，包装完好，没有划痕，破损等表面质量问题。", 1, 0, 0, false, false);
        // The lower barcode is 70 dots tall, from 1045 to 1115, where its number is drawn.
        cpclObj.drawBarCode(116, 1045, printBean.getExpressNumber(), 1, 0, 2, 70);  //制粗条码
        cpclObj.drawText(136, 1115, 480, 24, printBean.getExpressNumber(), 4, 0, 1, false, false);

        // Below the line at 1156, sender and receiver are repeated in 392-wide boxes so they stay
        // left of the x 440 divider.
        cpclObj.drawText(10, 1176, 24, 48, "寄件", 2, 0, 0, false, false); //寄件
        cpclObj.drawText(50, 1164, 392, 24, printBean.getSenderName() + "  " + printBean.getSenderPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(50, 1196, 392, 48, printBean.getSenderAddress(), 2, 0, 0, false, false);

        cpclObj.drawText(10, 1280, 24, 48, "收件", 2, 0, 0, false, false); //收件
        cpclObj.drawText(50, 1260, 392, 24, printBean.getReceiverName() + "  " + printBean.getReceiverPhone(), 2, 0, 1, false, false);
        cpclObj.drawText(50, 1292, 392, 48, printBean.getReceiverAddress(), 2, 0, 1, false, false);

        // The column right of x 440 holds the signer and time fields, one on each side of the line
        // at 1260.
        cpclObj.drawText(448, 1164, 100, 24, "签收人: ", 2, 0, 0, false, false);
        cpclObj.drawText(448, 1268, 100, 24, "时间: ", 2, 0, 0, false, false);
        cpclObj.print(0, 0);
        String status = cpclObj.printerStatus();
        // "Print Read Error" is treated as success here as well as "Printing".
        return "Printing".equals(status) || "Print Read Error".equals(status);
    }

    /**
     * 中通热敏纸打印
     */
    private static boolean sendZTPrintData(PrintPP_CPCL cpclObj, PrintBean printBean) {
        //发件人地址过长（超过28个字）时，后续收件信息下移一行
        int and = 0;
        // This shift calculation matches the 韵达 layout, and both layouts use the same coordinates,
        // so a change to one probably belongs in the other.
        String sender = StringUtils.getNumberString(printBean.getSenderAddress());
        if (!StringUtils.isEmpty(sender)) {  //存在数字
            if (sender.length() % 2 == 0) {
                if (printBean.getSenderAddress().length() - sender.length() - sender.length() / 2 > 28) {
                    and = 17;
                }
            } else {
                if (printBean.getSenderAddress().length() - sender.length() - sender.length() / 2 + 1 > 28) {
                    and = 17;
                }
            }
        } else {
            if (printBean.getSenderAddress().length() - sender.length() > 28) {
                and = 17;
            }
        }
        // The grid matches the 韵达 layout: a 576 by 1220 page with the same section lines.
        cpclObj.pageSetup(576, 1220);
        cpclObj.drawBox(4, 0, 0, 576, 1220);
        cpclObj.drawLine(2, 0, 354, 576, 354, true);   //第一联下线  #1
        cpclObj.drawLine(8, 0, 470, 576, 470, true);   //第二联上线  #1
        cpclObj.drawLine(2, 0, 574, 576, 574, true);   //第二联底线  #1
        cpclObj.drawLine(8, 0, 622, 576, 622, true);   //第三联上线  #2
        cpclObj.drawLine(2, 0, 682, 576, 682, true);   //第三联底线  #2
        cpclObj.drawLine(2, 150, 354, 150, 470, true); //分隔竖线  #1
        cpclObj.drawLine(2, 0, 775, 576, 775, true);   //第一联上线  #2
        cpclObj.drawLine(2, 0, 950, 576, 950, true);   //第二联上线  #2
        cpclObj.drawLine(2, 0, 1055, 576, 1055, true);   //第二联底线  #2
        //开始打印文本内容
        if (StringUtils.isEmpty(printBean.getSourceSite())) {
            cpclObj.drawText(10, 20, 360, 20, "始发网点：", 1, 0, 0, false, false);
        } else {
            cpclObj.drawText(10, 20, 360, 20, "始发网点：" + printBean.getSourceSite(), 1, 0, 0, false, false);
        }
        cpclObj.drawText(426, 20, 150, 50, "已安检", 4, 0, 0, false, false);
        cpclObj.drawText(10, 40, 520, 20, "姓名：" + printBean.getSenderName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 60, 520, 20, "发件公司：", 1, 0, 0, false, false);
        cpclObj.drawText(10, 80, 540, 20, "发件地址：" + printBean.getSenderAddress(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 100 + and, 520, 20, "送达地址：", 1, 0, 0, false, false);
        // The receiver block moves down 17 dots when the sender address was estimated to exceed 28
        // characters.
        cpclObj.drawText(10, 120 + and, 520, 25, "收件人：" + printBean.getReceiverName(), 2, 0, 0, false, false);
        cpclObj.drawText(10, 145 + and, 520, 25, "电话：" + printBean.getReceiverPhone(), 2, 0, 0, false, false);
        cpclObj.drawText(10, 170 + and, 520, 25, "收件公司：", 2, 0, 0, false, false);
        cpclObj.drawText(10, 195 + and, 525, 25, "收件地址：" + printBean.getReceiverAddress(), 2, 0, 0, false, false);
        cpclObj.drawText(10, 268 + and, 255, 48, "集包地:" + printBean.getCollectLocation(), 3, 0, 0, false, false);
        // The collection barcode is fixed at y 268 and does not move with the shift, unlike the
        // location text beside it.
        cpclObj.drawBarCode(375, 268, printBean.getCollectCode(), 1, 0, 2, 70);
        cpclObj.drawText(496, 338, 80, 20, printBean.getCollectCode(), 1, 0, 0, false, false);
        if (StringUtils.isEmpty(printBean.getCategory())) {
            cpclObj.drawText(10, 360, 120, 100, "物品类型：其他", 2, 0, 1, false, false);
        } else {
            cpclObj.drawText(10, 360, 120, 100, "物品类型：" + printBean.getCategory(), 2, 0, 1, false, false);
        }
        cpclObj.drawText(150, 374, 480, 100, printBean.getBigCode(), 5, 0, 1, false, false);
        cpclObj.drawBarCode(190, 490, printBean.getExpressNumber(), 1, 0, 2, 70);
        cpclObj.drawText(10, 588, 200, 24, "运单编号", 2, 0, 0, false, false);
        cpclObj.drawText(210, 588, 200, 24, printBean.getExpressNumber(), 2, 0, 0, false, false);
        cpclObj.drawText(10, 630, 200, 24, "收件人/代签人：", 2, 0, 0, false, false);
        cpclObj.drawText(276, 630, 300, 24, "签收日期:  年  月  日", 2, 0, 0, false, false);
        // This bag-code row is the only element not in the 韵达 layout. It sits at y 654 under the
        // date row, inside the section between the lines at 622 and 682.
        cpclObj.drawText(276, 654, 300, 24, "火箭包裹- " + printBean.getBagCode(), 2, 0, 0, false, false);
        cpclObj.drawBarCode(10, 707, printBean.getExpressNumber(), 1, 0, 2, 50);
        cpclObj.drawText(10, 760, 200, 24, printBean.getExpressNumber(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 785, 200, 20, "发件人：" + printBean.getSenderName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 805, 200, 20, "电话：" + printBean.getSenderPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 825, 540, 20, "发件地址：" + printBean.getSenderAddress(), 1, 0, 0, false, false);
        // With the shift, the address row ends at 922, still above the line at 950.
        cpclObj.drawText(10, 845 + and, 200, 20, "收件人：" + printBean.getReceiverName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 865 + and, 200, 20, "电话：" + printBean.getReceiverPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 885 + and, 540, 20, "收件地址：" + printBean.getReceiverAddress(), 1, 0, 0, false, false);
        cpclObj.drawBarCode(10, 985, printBean.getExpressNumber(), 1, 0, 2, 50);
        cpclObj.drawText(10, 1038, 200, 24, printBean.getExpressNumber(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1061, 200, 20, "发件人：" + printBean.getSenderName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1081, 200, 20, "电话：" + printBean.getSenderPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1101, 540, 20, "发件地址：" + printBean.getSenderAddress(), 1, 0, 0, false, false);
        // With the shift, the last row ends at 1198, inside the 1220-dot page.
        cpclObj.drawText(10, 1121 + and, 200, 20, "收件人：" + printBean.getReceiverName(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1141 + and, 200, 20, "电话：" + printBean.getReceiverPhone(), 1, 0, 0, false, false);
        cpclObj.drawText(10, 1161 + and, 540, 20, "收件地址：" + printBean.getReceiverAddress(), 1, 0, 0, false, false);
        cpclObj.print(0, 0);
        String status = cpclObj.printerStatus();
        // Only "Printing" counts as success, as in the 韵达 layout.
        return "Printing".equals(status);
    }

}
