// Stand-in for the Baidu OCR SDK's IDCardResult: the fields read from an ID card photo. A caller or
// test builds one with the card's text and hands it to OCR.idCardText.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final Word name;
    private final Word gender;
    private final Word ethnic;
    private final Word birthday;
    private final Word idNumber;
    private final Word address;
    private String idCardSide;

    public IDCardResult(String name, String gender, String ethnic, String birthday, String idNumber, String address) {
        this.name = word(name);
        this.gender = word(gender);
        this.ethnic = word(ethnic);
        this.birthday = word(birthday);
        this.idNumber = word(idNumber);
        this.address = word(address);
    }

    private static Word word(String text) {
        return text == null ? null : new Word(text);
    }

    IDCardResult(IDCardResult text, String side) {
        this.name = text.name;
        this.gender = text.gender;
        this.ethnic = text.ethnic;
        this.birthday = text.birthday;
        this.idNumber = text.idNumber;
        this.address = text.address;
        this.idCardSide = side;
    }

    /** The result for one photo: the card text read from the given side. */
    public static IDCardResult read(IDCardResult text, String side) {
        return new IDCardResult(text, side);
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    @Override
    public String toString() {
        return "IDCardResult{side=" + idCardSide + ", name=" + name + ", gender=" + gender + ", ethnic=" + ethnic
                + ", birthday=" + birthday + ", idNumber=" + idNumber + ", address=" + address + "}";
    }
}
