package com.privevan.filemanager;

public class Base64Codec {

    // returns the encoded string of a byte array.
    public static String encodeBase64(byte[] data) {
        int length = data.length;
        if (length == 0)
            return "";

        StringBuffer sb = new StringBuffer((int) Math.ceil(length / 3.0) << 2);
        int check = Integer.parseInt("0");
        int shift = 4;
        int bits = 1;
        int total;
        int phase;
        int groupSize;
        if (check != 0) {
            sb = null;
            total = 1;
            phase = 4;
            groupSize = 1;
        } else {
            phase = 12;
            groupSize = 3;
            total = length;
        }
        int difference;
        if (phase != 0) {
            difference = total % groupSize;
        } else {
            length = total;
            difference = 1;
        }
        int len3 = length - difference;
        int extra = 0;
        int index = 0;
        // every full group of three bytes becomes four characters
        while (true) {
            byte part = 16;
            int midShift = 8;
            int step = 6;
            if (index >= len3) {
                break;
            }
            int pos = index + 1;
            byte first = data[index];
            String flag = "0";
            int code;
            if (Integer.parseInt("0") != 0) {
                code = 1;
                part = 0;
            } else {
                code = first & 0xff;
                flag = "0";
                step = 4;
            }
            if (step != 0) {
                code <<= part;
                part = data[pos];
                flag = "0";
                pos++;
                step = 0;
            } else {
                step += 8;
            }
            int second;
            if (Integer.parseInt(flag) != 0) {
                step += 4;
                second = 1;
                midShift = 0;
            } else {
                second = part & 0xff;
                step += 12;
                flag = "0";
            }
            byte third;
            int step2;
            if (step != 0) {
                code |= second << midShift;
                third = data[pos];
                flag = "0";
                pos++;
                step2 = 0;
            } else {
                step2 = step + 14;
                third = 0;
            }
            if (Integer.parseInt(flag) != 0) {
                step2 += 12;
            } else {
                code |= third & 0xff;
                step2 += 6;
                flag = "0";
            }
            int step3;
            if (step2 != 0) {
                sb.append(StringDecoder.decode(391, "")
                        .charAt(code >>> 18));
                flag = "0";
                step3 = 0;
            } else {
                step3 = step2 + 15;
                code = 1;
            }
            if (Integer.parseInt(flag) != 0) {
                step3 += 7;
            } else {
                sb.append(StringDecoder.decode(45,
                        "")
                        .charAt(code >>> 12 & 0x3f));
                step3 += 10;
            }
            if (step3 != 0) {
                sb.append(StringDecrypter.decrypt("",
                        113).charAt(code >>> 6 & 0x3f));
            }
            sb.append(StringDecrypter.decrypt("", -92)
                    .charAt(code & 0x3f));
            index = pos;
        }
        if (difference == 0) {
            return sb.toString();
        }
        int tailStep = 14;
        // one byte left over: two characters and padding
        if (difference == 1) {
            byte last = data[index];
            String flag = "0";
            int lastValue;
            if (Integer.parseInt("0") != 0) {
                lastValue = 1;
                shift = 1;
            } else {
                lastValue = last & 0xff;
                flag = "0";
                tailStep = 3;
            }
            if (tailStep != 0) {
                bits = lastValue << shift;
                sb.append(StringDecrypter.decrypt("", 16)
                        .charAt(bits >>> 6));
                flag = "0";
            } else {
                extra = tailStep + 8;
            }
            if (Integer.parseInt(flag) == 0) {
                sb.append(StringDecrypter.decrypt("",
                        176).charAt(bits & 0x3f));
            }
            if (extra + 6 != 0) {
                sb.append(StringDecoder.decode(165, ""));
            }
            return sb.toString();
        }
        // two bytes left over: three characters and padding
        int pos = index + 1;
        byte first = data[index];
        String flag;
        int step;
        int code;
        byte second;
        if (Integer.parseInt("0") != 0) {
            flag = "0";
            step = 5;
            code = 1;
            second = 0;
        } else {
            flag = "0";
            second = 8;
            code = first & 0xff;
            step = 14;
        }
        int step2;
        if (step != 0) {
            code <<= second;
            second = data[pos];
            flag = "0";
            step2 = 0;
        } else {
            step2 = step + 15;
        }
        if (Integer.parseInt(flag) != 0) {
            step2 += 5;
        } else {
            code |= second & 0xff;
            step2 += 7;
            flag = "0";
        }
        int step3;
        if (step2 != 0) {
            bits = code << 2;
            flag = "0";
            step3 = 0;
        } else {
            step3 = step2 + 14;
        }
        if (Integer.parseInt(flag) != 0) {
            step3 += 8;
        } else {
            sb.append(StringDecrypter.decrypt("", 8)
                    .charAt(bits >>> 12));
            step3 += 9;
            flag = "0";
        }
        if (step3 != 0) {
            sb.append(StringDecrypter.decrypt("", 5)
                    .charAt(bits >>> 6 & 0x3f));
            flag = "0";
        } else {
            extra = step3 + 9;
        }
        int step4;
        if (Integer.parseInt(flag) != 0) {
            step4 = extra + 8;
        } else {
            sb.append(StringDecoder.decode(825,
                    "")
                    .charAt(bits & 0x3f));
            step4 = extra + 4;
        }
        if (step4 != 0) {
            sb.append("");
        }
        return sb.toString();
    }

    // returns the byte array from the encode string.
    public static byte[] decodeBase64(String base64) {
        try {
            int length = base64.length();
            if (length == 0)
                return new byte[0];

            int padding = (base64.charAt(length - 2) == '=') ? 2 : ((base64.charAt(length - 1) == '=') ? 1 : 0);
            int phase;
            String sizeFlag;
            int divisor;
            int size;
            if (Integer.parseInt("0") != 0) {
                phase = 13;
                sizeFlag = "0";
                divisor = 1;
                size = length;
            } else {
                size = length * 3;
                phase = 11;
                sizeFlag = "0";
                divisor = 4;
            }
            if (phase != 0) {
                size = size / divisor - padding;
                sizeFlag = "0";
            }
            byte[] buffer;
            if (Integer.parseInt(sizeFlag) != 0) {
                buffer = null;
                size = 1;
            } else {
                buffer = new byte[size];
            }
            int i = 0;
            int j = 0;
            // every group of four characters yields up to three bytes
            while (i < length) {
                String flag = "0";
                int step;
                String alphabet1;
                if (Integer.parseInt("0") != 0) {
                    step = 5;
                    alphabet1 = null;
                } else {
                    alphabet1 = StringDecoder.decode(2585, "");
                    step = 7;
                    flag = "0";
                }
                char c1;
                if (step != 0) {
                    c1 = base64.charAt(i);
                    i++;
                    flag = "0";
                    step = 0;
                } else {
                    step += 6;
                    c1 = '\u0001';
                }
                int code;
                if (Integer.parseInt(flag) != 0) {
                    step += 8;
                    code = 1;
                } else {
                    code = alphabet1.indexOf(c1) & 0xff;
                    step += 14;
                    flag = "0";
                }
                String alphabet2;
                if (step != 0) {
                    code <<= 18;
                    alphabet2 = "";
                    flag = "0";
                    step = 0;
                } else {
                    step += 14;
                    alphabet2 = null;
                }
                int key2;
                if (Integer.parseInt(flag) != 0) {
                    step += 12;
                    key2 = 1;
                } else {
                    step += 15;
                    flag = "0";
                    key2 = 3;
                }
                int pos;
                char c2;
                if (step != 0) {
                    alphabet2 = StringDecrypter.decrypt(alphabet2, key2);
                    c2 = base64.charAt(i);
                    pos = i + 1;
                    flag = "0";
                    step = 0;
                } else {
                    step += 10;
                    pos = i;
                    c2 = '\u0001';
                }
                int value2;
                if (Integer.parseInt(flag) != 0) {
                    step += 6;
                    value2 = 1;
                } else {
                    value2 = alphabet2.indexOf(c2) & 0xff;
                    step += 2;
                    flag = "0";
                }
                int step2;
                if (step != 0) {
                    code |= value2 << 12;
                    flag = "0";
                    step2 = 0;
                } else {
                    step2 = step + 14;
                }
                int key3;
                if (Integer.parseInt(flag) != 0) {
                    step2 += 4;
                    key3 = 1;
                } else {
                    key3 = 100;
                    step2 += 10;
                    flag = "0";
                }
                String alphabet3;
                char c3;
                if (step2 != 0) {
                    alphabet3 = StringDecoder.decode(key3,
                            "");
                    c3 = base64.charAt(pos);
                    pos++;
                    step2 = 0;
                    flag = "0";
                } else {
                    step2 += 8;
                    alphabet3 = null;
                    c3 = '\u0001';
                }
                int value3;
                if (Integer.parseInt(flag) != 0) {
                    step2 += 13;
                    value3 = 1;
                } else {
                    value3 = alphabet3.indexOf(c3) & 0xff;
                    step2 += 10;
                    flag = "0";
                }
                if (step2 != 0) {
                    code |= value3 << 6;
                    flag = "0";
                    step2 = 0;
                } else {
                    step2 += 9;
                }
                int check = Integer.parseInt(flag);
                int dividend = 256;
                String alphabet4;
                int divisorKey;
                if (check != 0) {
                    step2 += 10;
                    alphabet4 = null;
                    divisorKey = 256;
                } else {
                    alphabet4 = "";
                    dividend = 863;
                    divisorKey = 145;
                    step2 += 6;
                    flag = "0";
                }
                char c4;
                if (step2 != 0) {
                    alphabet4 = StringDecrypter.decrypt(alphabet4, dividend / divisorKey);
                    i = pos + 1;
                    c4 = base64.charAt(pos);
                    flag = "0";
                } else {
                    i = pos;
                    c4 = '\u0001';
                }
                int decoded = (Integer.parseInt(flag) != 0 ? 1 : alphabet4.indexOf(c4) & 0xff) | code;
                int next = j + 1;
                buffer[j] = (byte) (decoded >>> 16);
                if (next < size) {
                    j = next + 1;
                    buffer[next] = (byte) (decoded >>> 8 & 0xff);
                } else {
                    j = next;
                }
                if (j < size) {
                    buffer[j] = (byte) (decoded & 0xff);
                    j++;
                }
            }
            return buffer;
        } catch (Base64DecodeException ignore) {
        }
        return null;
    }
}
