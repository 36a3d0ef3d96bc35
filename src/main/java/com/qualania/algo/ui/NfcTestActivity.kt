package com.qualania.algo.ui

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qualania.algo.databinding.ActivityNfcTestBinding
import com.qualania.algo.util.Utils
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Arrays

/**
 * NFC 스티커의 데이터를 엑세스하기 위해 침범하는 기능
 */
class NfcTestActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNfcTestBinding
    private var nfcAdapter: NfcAdapter? = null
    private var pendingIntent: PendingIntent? = null
    private var techFilters: Array<IntentFilter>? = null
    private var tagWritten = false

    /**
     * Build a TEXT NdefRecord using compatibility model if necessary.
     */
    private fun buildTextRecord(languageCode: String, text: String): NdefRecord {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return NdefRecord.createTextRecord(languageCode, text)
        } else {
            val languageCodeBytes: ByteArray
            val textBytes: ByteArray
            try {
                languageCodeBytes = languageCode.toByteArray(Charsets.US_ASCII)
                textBytes = text.toByteArray(Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                throw AssertionError(e)
            }
            // Status byte, then language code, then text. The low 6 bits of the status byte hold
            // the code length, so "en" with "Algo Routine" gives 1 + 2 + 12 = 15 bytes.
            val recordPayload = ByteArray(1 + (languageCodeBytes.size and 0x3F) + textBytes.size)

            // Bit 7 of the status byte stays clear, which marks the text as UTF-8.
            recordPayload[0] = (languageCodeBytes.size and 0x3F).toByte()
            System.arraycopy(languageCodeBytes, 0, recordPayload, 1, languageCodeBytes.size and 0x3F)
            System.arraycopy(textBytes, 0, recordPayload, 1 + (languageCodeBytes.size and 0x3F), textBytes.size)

            return NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, null, recordPayload)
        }
    }

    /**
     * Build a NdefMessage with a MIME record and an AAR (Android Application Record).
     */
    private fun buildNdefMessage(): NdefMessage {

        val textRecord = buildTextRecord("en", "Algo Routine")
        val extRecord = NdefRecord.createExternal(packageName, "externalType", "algo".toByteArray())
        val mimeRecord = NdefRecord.createMime("application/" + packageName, "Algo".toByteArray(Charset.forName("US-ASCII")))
        val appRecord = NdefRecord.createApplicationRecord(packageName)
        // The MIME record comes first because Android dispatches a scanned tag by its first
        // record's type. The application record makes Android open this package when the tag is
        // read.
        return NdefMessage(arrayOf(mimeRecord, appRecord))
    }

    /**
     * OnClick handler of the OK button; does nothing.
     */
    private fun onWriteClick(v: View) {
    }

    /**
     * Decode a byte array that contains an NDEF text record, extracting the text string.
     *
     * @param buf, byte array read from an NFC tag
     * @return extracted text
     */
    fun decodeText(buf: ByteArray): String? {

        // Get character encoding used in this record (either UTF8 or UTF-16)
        val textEncoding = if ((buf[0].toInt() and 127.inv()) == 0) {
            Charsets.UTF_8
        } else {
            Charsets.UTF_16
        }

        // Ignore first byte of the record; it contains the length of the IANA language code (which
        // we're going to ignore anyway)
        val languageCodeLength = (buf[0].toInt() and 63).toByte()

        // Extract text message, skipping the first (languageCodeLength + 1) bytes (the +1 is needed
        // because we've already consumed the first byte in the byte array). As for the 'text length',
        // it can be calculated this way:
        // - buf.length: total payload length
        // - (languageCodeLength + 1): length of status byte + length of the language code
        // So a more intuitive way to write it would have been:
        //     val textLength = buf.size - (languageCodeLength + 1)
        // but the calculation can be simplified as the compiler would do (+1 - 1 = 0):
        val textLength = buf.size - languageCodeLength - 1

        try {
            // For payload 0x02 'e' 'n' 'H' 'i', languageCodeLength is 2 and textLength is 5 - 2 -
            // 1 = 2, giving "Hi". Offsets outside the buffer throw and end in a null return.
            return String(buf, languageCodeLength + 1, textLength, textEncoding)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun showMessage(message: NdefMessage) {
        var str = ""
        var content = ""
        for (index in 0..message.records.size - 1) {

            val record = message.records[index]

            Utils.showToast(this, String(record.id, 0, record.id.size, Charset.forName("UTF-8")))

            // 실제 태그에 쓰여있는 데이터페이로드 값을 읽어들인다
            // 다만 해당 데이터페이로드 값인 UTF-8 캐릭터셋을 처리하려면 위의 decodeText() 함수를 실행해야만 한다
            val payload = record.payload

            content = ""
            if (Arrays.equals(record.type, NdefRecord.RTD_TEXT)) {
                val text = decodeText(payload)
                content = "Text: " + (if (text == null) "" else text)
            } else if (Arrays.equals(record.type, NdefRecord.RTD_URI)) {
                // The record's prefix code is expanded to its scheme by toUri().
                val uri = record.toUri()?.toString() ?: ""
                content = "URI: $uri"
            }

            // 해당 태그에 단일값 혹은 다중값이 들어가 있는 경우를 처리하기 위한 문자값을 Append 해주도록 한다
            str += "\n\nNdefRecord[" + index + "]:\n" + content
        }
        binding.tvNfc.append(str)
    }

    fun writeTag(tag: Tag?, message: NdefMessage) {
        tagWritten = false

        if (tag != null) {
            try {
                // Write directly if the tag supports NDEF
                val ndef = Ndef.get(tag)
                // A tag without NDEF that can be formatted is formatted and written in one step. A
                // tag that supports neither is left untouched.
                if (ndef == null) {

                    // Let's try to format the Tag in NDEF
                    val nForm = NdefFormatable.get(tag)
                    if (nForm != null) {
                        nForm.connect()
                        try {
                            nForm.format(message)
                            tagWritten = true
                        } finally {
                            nForm.close()
                        }
                    }
                } else {
                    ndef.connect()
                    try {
                        ndef.writeNdefMessage(message)
                        tagWritten = true
                    } finally {
                        ndef.close()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNfcTestBinding.inflate(layoutInflater)
        setContentView(binding.root)

        nfcAdapter = NfcAdapter.getDefaultAdapter(applicationContext)
        binding.tvNfc.text = if (nfcAdapter != null) "Scan a NFC tag" else "This phone is not NFC enable."

        // SINGLE_TOP makes a tag scanned while this activity is on top arrive in onNewIntent
        // instead of starting a new instance.
        pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, NfcTestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_MUTABLE
        )

        // ACTION_TAG_DISCOVERED matches every tag, so any tag reaches this activity while it is in
        // the foreground.
        techFilters = arrayOf(IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED))

        val intent = intent
        val rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        if(rawMsgs != null) {
            // Only the first NDEF message is shown.
            val message = rawMsgs[0] as NdefMessage
            showMessage(message)
        }

        binding.btnOk.setOnClickListener { onWriteClick(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val action = intent.action

        val myTag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        val message = buildNdefMessage()
        // Every tag delivered here is overwritten with buildNdefMessage().
        writeTag(myTag, message)
        // This toast shows only when writeTag completed the write.
        if (tagWritten)
            Utils.showToast(this, "태그 쓰기 완료")
    }


    override fun onPause() {
        super.onPause()

        //Stop listen to discovered tag while in background
        if (nfcAdapter != null)
            // nfcAdapter is null on devices without NFC.
            nfcAdapter!!.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()

        //When activity is in foreground, set it high priority to receive Tag discovery
        if (nfcAdapter != null)
            // Foreground dispatch is enabled only while resumed and is paired with the disable in
            // onPause.
            nfcAdapter!!.enableForegroundDispatch(this, pendingIntent, techFilters, null)
    }
}
