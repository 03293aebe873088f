/*
 * Reads the fixed file version of a Windows file through the JNA binding of the Windows version
 * API. ReadWinFileVersion asks for the version resource size, allocates native memory of that
 * size, and loads the resource into it. It then queries the root block and formats the four
 * version words via GetFixedFileInfo. On other systems, or when any step fails, it returns an
 * empty string and logs the failing call where there is one. Each native call and helper object
 * goes through a public instance method, so a subclass can replace it.
 */
package lanriren;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.VerRsrc;
import com.sun.jna.platform.win32.Version;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class GetWinFileVersion {

    public GetWinFileVersion() {
    }

    public MiscFunctions MakeMiscFunctions() {
        return new MiscFunctions();
    }

    public int RunJNAGetFileVersionInfoSize(String sFile, IntByReference iByRef) {
        return Version.INSTANCE.GetFileVersionInfoSize(sFile, iByRef);
    }

    public boolean RunJNAGetFileVersionInfo(String sFile, int value, int iVersionLength, Pointer pData) {
        return Version.INSTANCE.GetFileVersionInfo(sFile, value, iVersionLength, pData);
    }

    public boolean RunJNAVerQueryValue(Pointer pData, String sInSubBlock, PointerByReference pByRef,
                                       IntByReference iByRef) {
        return Version.INSTANCE.VerQueryValue(pData, sInSubBlock, pByRef, iByRef);
    }

    public IntByReference MakeIntByReference() {return new IntByReference();}

    public PointerByReference MakePointerByReference() {return new PointerByReference();}

    public String GetFixedFileInfo(PointerByReference pByRef){
        //JNA's VS_FIXEDFILEINFO structure maps the fixed file info block,
        //so the version words can be read from it directly
        String sResult = "";
        int imajor = 0;
        int iminor = 0;
        int irevision = 0;
        int ibuildId = 0;
        // pByRef must already point at the block returned by VerQueryValue for the root path;
        // read() copies the native bytes into the Java fields.
        VerRsrc.VS_FIXEDFILEINFO vsBuffStruct = new VerRsrc.VS_FIXEDFILEINFO( pByRef.getValue() );
        vsBuffStruct.read();
        imajor = vsBuffStruct.dwFileVersionMS.intValue() >> 16 & 0x0000FFFF;
        iminor =  vsBuffStruct.dwFileVersionMS.intValue() & 0x0000FFFF;
        irevision = vsBuffStruct.dwFileVersionLS.intValue() >> 16 & 0x0000FFFF;
        ibuildId =  vsBuffStruct.dwFileVersionLS.intValue() & 0x0000FFFF;
        sResult = "Major.Minor.Revision.BuildId:  " + imajor + "." + iminor + "." + irevision + "." + ibuildId;
        return sResult;
    }

    public String ReadWinFileVersion(String sFile) {
        String sResult = "";
        MiscFunctions MiscF = MakeMiscFunctions();
        // Outside Windows no native call is made and the empty string is returned.
        if(MiscF.getOSType().contains("Windows")){
            int iVersionLength = 0;
            IntByReference localByRef = MakeIntByReference();
            localByRef.setValue(0);
            iVersionLength = RunJNAGetFileVersionInfoSize(sFile, localByRef);
            // Zero means the file is missing or has no version resource; a native buffer cannot
            // have that size.
            if (iVersionLength == 0) {
                LogWriter.writeMessage("GetFileVersionInfoSize failed for the file " + sFile);
                return sResult;
            }
            Pointer pData = new Memory(iVersionLength);
            PointerByReference pByRef = MakePointerByReference();
            IntByReference iByRef = MakeIntByReference();
            // The second argument is passed as 0, and the buffer length must equal the size
            // reported above for the same file.
            boolean bFileVerInfo = RunJNAGetFileVersionInfo(sFile, 0, iVersionLength, pData);
            if (bFileVerInfo) {
                boolean bVerQueryValue = RunJNAVerQueryValue(pData, "\\", pByRef, iByRef);
                if (bVerQueryValue) {
                    // this gets us to the FixedFileInfo block
                    sResult = GetFixedFileInfo(pByRef);
                } else {
                    LogWriter.writeMessage("VerQueryValue failed for the file " + sFile);
                    return sResult;
                }

            }else{
                LogWriter.writeMessage("GetFileVersionInfo failed for the file " + sFile);
                return sResult;
            }
        }
        return sResult;
    }

}
