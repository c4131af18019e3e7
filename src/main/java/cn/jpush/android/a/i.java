/*
 * Runs on its own thread to prepare one message of type h and then report a status code for it. If
 * l.a rejects content.j, it reports 996. If content.i is false, it reports c and calls h.ready
 * straight away. Otherwise it retries n.a on the URL up to four times, passes the URL's folder to
 * d.a, builds a path from the id message.c and message.f(), and, if m.a accepts that path, stores
 * z[0] plus the path in content.n before reporting c and calling h.ready. Each failing step
 * reports 1014, and the retry failure also reports 1021, then returns.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;

final class i extends Thread
{
  /**
   * Two strings filled once by the static block: z[1] is appended to the path when message.f() is
   * true, and z[0] prefixes the path stored in content.n.
   */
  private static final String[] z;
  final h owner;
  final h message;
  final Context b;
  final int c;

  // Decodes the XOR-obfuscated string table.
  static
  {
    String[] decoded = new String[2];
    String encoded = "";
    int step = -1;
    String[] table = decoded;
    // Slot 0 is filled on the first pass, while step is -1. Slot 1 is filled on the second pass,
    // which also assigns z and leaves the loop.
    int slot = 0;
    next: while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos;
      int checkLength;
      if (length <= 1) {
        pos = 0;
        checkLength = 0;
      } else {
        pos = 0;
        checkLength = 1;
      }
      while (true)
      {
        if (checkLength == 0) {
          int keyPos = pos;
          char[] buffer = chars;
          while (true) {
            char ch = buffer[pos];
            int key;
            switch (keyPos % 5) {
              case 0:
                key = 56;
                break;
              case 1:
                key = 96;
                break;
              case 2:
                key = 15;
                break;
              case 3:
                key = 3;
                break;
              default:
                key = 98;
                break;
            }
            buffer[pos] = (char) (key ^ ch);
            pos = keyPos + 1;
            if (length != 0) {
              break;
            }
            buffer = chars;
            keyPos = pos;
            pos = length;
          }
          checkLength = 1;
          continue;
        }
        if (length <= pos) {
          String plain = new String(chars).intern();
          switch (step) {
            case 0:
              decoded[slot] = plain;
              z = table;
              break next;
            default:
              decoded[slot] = plain;
              encoded = "";
              slot = 1;
              decoded = table;
              step = 0;
              continue next;
          }
        }
        checkLength = 0;
      }
    }
  }

  /**
   * owner and message are both of type h and are passed together to h.ready; code is the status
   * reported once the message is ready.
   */
  i(h owner, h message, Context context, int code)
  {
    this.owner = owner;
    this.message = message;
    this.b = context;
    this.c = code;
  }

  @Override
  public final void run()
  {
    String downloadUrl = message.content.j;
    String rId = message.c;

    if (!l.a(downloadUrl)) {
      ServiceInterface.a(message.c, 996, this.b);
    } else {
      if (message.content.i) {
        String realUrl = null;
        boolean downloaded = false;
        // At most four calls are made. The loop stops at the first result that n.a(String) returns
        // false for; if none does, downloaded stays false.
        for (int attempt = 0; attempt < 4; attempt++) {
          realUrl = cn.jpush.android.c.n.a(downloadUrl, 5, 5000L);
          if (!cn.jpush.android.c.n.a(realUrl)) {
            downloaded = true;
            break;
          }
        }

        if (!downloaded) {
          ServiceInterface.a(rId, 1014, this.b);
          // The retry failure reports two codes: 1014, then 1021 carrying the value c.a.b computes
          // from the URL.
          ServiceInterface.a(rId, 1021, cn.jpush.android.c.a.b(this.b, downloadUrl), this.b);
          cn.jpush.android.c.r.b();
          return;
        }

        int realFileNameIndex = downloadUrl.lastIndexOf("");
        String realUrlFolder = downloadUrl.substring(0, realFileNameIndex + 1);

        if (!d.a(message.content.k, this.b, realUrlFolder, rId, message.f())) {
          cn.jpush.android.c.r.b();
          ServiceInterface.a(rId, 1014, this.b);
          return;
        }

        // Example: with rId "42", f() true gives k.b(context, "42") + "42" + z[1], and f() false
        // gives k.a(context, "42") + "42".
        String fullPath = message.f() ? cn.jpush.android.c.k.b(this.b, rId) + rId + z[1] :
              cn.jpush.android.c.k.a(this.b, rId) + rId;

        if (cn.jpush.android.c.m.a(fullPath, realUrl, this.b)) {
          // content.n is set before the status is reported and h.ready is called, so the message
          // is complete when it is handed on.
          message.content.n = (z[0] + fullPath);

          ServiceInterface.a(rId, this.c, this.b);

          h.ready(this.owner, this.message, this.b);
          return;
        }

        ServiceInterface.a(rId, 1014, this.b);
        return;
      }
      // When content.i is false, c is reported with nothing fetched and content.n is not touched.
      ServiceInterface.a(rId, this.c, this.b);

      h.ready(this.owner, this.message, this.b);
    }
  }
}
