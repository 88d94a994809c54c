package com.quariro.mobile.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.util.AndroidBmpUtil;
import com.quariro.mobile.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;

/**
 * Base class for the recognizer's image results. Fixed mask positions are given in millimetres on
 * an 86 x 54 mm card and scaled to the crop size set through setCropImageWidth and
 * setCropImageHeight. Both sizes start at 0, so the fixed rects collapse to (0,0,0,0) until they
 * are set.
 */
public abstract class ResultImageInterface {

	/* 신분증 규격 (mm) */
	private static final float CARD_WIDTH = 86f;					// 신분증 폭 길이
	private static final float CARD_HEIGHT = 54f;					// 신분증 세로 길이

	/* 신분증 주민등록번호 */
	private static final float ID_CARD_RRN_WIDTH = 34.5f;			// 신분증 주민등록번호 가로 영역 크기
	private static final float ID_CARD_RRN_X = 9.7f;				// 신분증 주민등록번호 X좌표 시작점
	private static final float ID_CARD_RRN_Y = 21.5f;				// 신분증 주민등록번호 Y좌표 시작점
	private static final float CARD_RRN_CHAR_HEIGHT = 5f;			// 신분증 주민등록번호 세로 영역 크기

	/* 면허증 주민등록번호 */
	private static final float LICENSE_RRN_WIDTH = 28f;				// 면허증 주민등록번호 가로 영역 크기
	private static final float LICENSE_RRN_X = 32.8f;				// 면허증 주민등록번호 X좌표 시작점
	private static final float LICENSE_RRN_Y = 18.5f;				// 면허증 주민등록번호 Y좌표 시작점

	/* 면허증 일련번호 */
	private static final float LICENSE_NUMBER_X = 32f;				// 면허증 일련번호 X좌표 시작점
	private static final float LICENSE_NUMBER_Y = 8f;				// 면허증 일련번호 Y좌표 시작점
	private static final float LICENSE_NUMBER_WIDTH = 43f;			// 면허증 일련번호 가로 영역 크기
	private static final float LICENSE_NUMBER_CHAR_HEIGHT = 7f;		// 면허증 일련번호 세로 영역 크기
	private static final float LICENSE_KR_NUMBER_WIDTH = 49f;		// 면허증 갱신일련번호 가로 영역 크기

	private static final float LICENSE_OLDER_KR_OFFSET_X = 16.5f;	// 면허증 갱신일련번호 X좌표 수정
	private static final float LICENSE_OLDER_KR_RRN_MARGIN_START = 48f;
	private static final float LICENSE_OLDER_KR_RRN_MARGIN_END = 55f;

	private static final float OFFSET = 0.5f;						// 좌표 오차 보정

	private int cropImageHeight = 0;
	private int cropImageWidth = 0;

	/**
	 * 이미지 지우기 (i.e. Byte Array 0으로 됨)
	 *
	 * @param _byteImg
	 */
	public void clearByteImg(byte[] _byteImg) {
		if (_byteImg != null) {
			for (int i = 0, len = _byteImg.length; i < len; i++) { // 불필요 메모리 삭제
				_byteImg[i] = (byte) 0;
			}
		}
	}

	/**
	 * 주민등록증, 운전면허증 이면 이미지. ARGB_8888 로 내보냄.
	 *
	 * @param documentType 문서 분류 타입
	 * @param maskingOnOff true : 등록번호 뒷자리 마스킹
	 * @param maskingColor 마스킹 색상
	 *
	 * @return
	 */
	public abstract Bitmap getBacksideImage(int documentType, boolean maskingOnOff, int maskingColor);

	/**
	 * The input bitmap is recycled when it is rotated, so callers must use only the returned
	 * bitmap.
	 */
	public Bitmap getBacksideImage(Bitmap backSideImage, int documentType, boolean maskingOnOff, int maskingColor) {
		if (backSideImage == null) {
			return null;
		}

		// 세로 길이가 가로 길이보다 긴 경우(portrait), 이미지를 90도 회전하면서 출력
		if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT && backSideImage.getWidth() < backSideImage.getHeight()) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// Rotation happens only when the portrait profile flag is set and the image is taller
			// than it is wide.
			Bitmap rotateBitmap = Bitmap.createBitmap(backSideImage, 0, 0, backSideImage.getWidth(), backSideImage.getHeight(), matrix, true);
			if (backSideImage != null) {
				backSideImage.recycle();
				backSideImage = rotateBitmap;
			}
		}

		if (maskingOnOff && documentType == 10) {
			// 이미지의 가로, 세로 정보를 전달 받아 이미지 내 등록번호 뒷자리 영역을 구하여 마스킹 적용
			int imageX = backSideImage.getWidth();
			int imageY = backSideImage.getHeight();
			// For example, a 1000 x 640 image gets a mask over Rect(40, 240, 400, 600).
			backSideImage = CommonUtils.addMasking(backSideImage, new Rect((int) (imageX * 0.04), (int) (imageY * 0.375), (int) (imageX * 0.4), (int) (imageY * 0.9375)), maskingColor);
		}
		return backSideImage;
	}

	public int getCropImageHeight() {
		return cropImageHeight;
	}

	public int getCropImageWidth() {
		return cropImageWidth;
	}

	public abstract Bitmap getEditedBitmap();

	/**
	 * Edit 이미지 Buffer 를 byte 타입으로 변환하여 되돌려 줌
	 *
	 * @return
	 */
	public abstract byte[] getEncBacksideImg();

	/**
	 * RGB 모듈에서 Recog Op.에서 추출 된 영상을 회전처리 또는 원본 이미지에서 Crop 한 이미지.
	 *
	 * @return
	 */
	public abstract byte[] getEncFacePhotoImg();

	/**
	 * RGB 모듈에서 Recog Op. Img의 원본 이미지를 매개변수로 입력을 받아 JPEG로 변환한 img.
	 *
	 * @return
	 */
	public abstract byte[] getEncFacePhotoJPG(int quality);

	/**
	 * RGB 모듈에서 입력된 원본이미지
	 *
	 * @return
	 */
	public abstract byte[] getEncOrigin();

	/**
	 * RGB 모듈에서 Recog Op.에 의해 추출된 Face Img(byte[])를 Bitmap 으로 출력한다.
	 *
	 * @return
	 */
	public abstract byte[] getEncRecogImg();

	/**
	 * 신분증 Face Bmp Bitmap 객체의 Byte Array 정보를 Return. <br/>
	 *
	 * @see AndroidBmpUtil 참고.
	 *
	 * @return byteArray[]
	 * @throws Exception
	 */
	public byte[] getFaceImgByte(Bitmap recogBitmap) throws Exception {
		RecognizeResult recogResult = RecognizeResult.getInstance();
		if (recogResult == null)
			throw new Exception("Recognized failed !!");

		if (recogBitmap == null)
			throw new Exception("Recognized Image is not exsist !!");

		Rect originFaceRect = recogResult.getFaceRect();

		if (originFaceRect == null)
			throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		int x = originFaceRect.left;
		int y = originFaceRect.top;
		int width = originFaceRect.right - x;
		int height = originFaceRect.bottom - y;
		Bitmap bitmap = Bitmap.createBitmap(recogBitmap, x, y, width, height);

		return getPhotoFaceByte(bitmap);
	}

	/**
	 * 신분증 Face Bmp Bitmap 객체의 Byte Array 정보를 Return. <br/>
	 * byteArray 형태로 Return 가능하도록 수정 <br/>
	 *
	 * @see AndroidBmpUtil 참고.
	 *
	 * @return byte[]
	 */
	public byte[] getFaceImgByte(byte[] original) {
		RecognizeResult recogResult = RecognizeResult.getInstance();
		// Uses requireNonNull, so missing inputs throw NullPointerException with these messages
		// rather than a checked Exception.
		Objects.requireNonNull(recogResult, "Recognized failed !!");
		Objects.requireNonNull(original, "Recognized Image is not exsist !!");

		Rect originFaceRect = recogResult.getFaceRect();
		Objects.requireNonNull(originFaceRect, "ID Face Image Rect is null.. Recognized Failed !!");

		// RGB모듈에서 넘어온 Recog결과 이미지(원본) 중 얼굴 부분만 crop
		byte[] croppedFacePhotoByteArray = CommonUtils.getFaceImageByte(original, originFaceRect, getCropImageWidth());

		return croppedFacePhotoByteArray;
	}

	/**
	 * ID얼굴 사진에서 BitmapBMP 포맷을 Return 한다. <br/>
	 * 복호화 코드 : <br/>
	 * ByteBuffer headerBuffer = ByteBuffer.wrap(Arrays.copyOfRange(photo,
	 * 0,16)); <br/>
	 * int bytesPerPixel = (headerBuffer.getInt(4) / headerBuffer.getInt(0)) / 8;
	 * <br/>
	 * ByteBuffer byteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(photo,16,
	 * photo.length)); <br/>
	 * Bitmap photoBitmap = Bitmap.createBitmap(headerBuffer.getInt(0),
	 * headerBuffer.getInt(4), Bitmap.Config.ARGB_8888); <br/>
	 * photoBitmap.copyPixelsFromBuffer(byteBuffer); <br/>
	 *
	 * @return
	 * @see AndroidBmpUtil 참고.
	 */
	public byte[] getFaceImgByteBMP(byte[] recogBitmap) {
		return getPhotoFaceByte(getFaceImgBitmap(recogBitmap));
	}

	/**
	 * ID얼굴 사진에서 BitmapJPEG 포맷를 Return 한다. <br/>
	 * 복호화 코드 : ByteBuffer headerBuffer = ByteBuffer.wrap(Arrays.copyOfRange(photo, 0,16));
	 * int bytesPerPixel = (headerBuffer.getInt(4) / headerBuffer.getInt(0)) / 8;
	 * ByteBuffer byteBuffer = ByteBuffer.wrap(Arrays.copyOfRange(photo,16, photo.length));
	 * Bitmap photoBitmap = Bitmap.createBitmap(headerBuffer.getInt(0), headerBuffer.getInt(4), Bitmap.Config.ARGB_8888); photoBitmap.copyPixelsFromBuffer(byteBuffer); <br/>
	 *
	 * @return
	 */
	public byte[] getFaceImgByteJPG(byte[] recogImage, int quality) throws IOException {
		Bitmap facePhoto = getFaceImgBitmap(recogImage);

		ByteArrayOutputStream photoJPG = new ByteArrayOutputStream();

		try {
			// A null facePhoto throws here and is caught, so a null array or an empty face rect
			// makes this method return null.
			facePhoto.compress(Bitmap.CompressFormat.JPEG, quality, photoJPG);
		} catch (Exception e) {
			if (MIDReaderProfile.getInstance().DEBUGABLE)
				e.printStackTrace();
			else
				CommonUtils.log("e", "error 5");

			return null;
		} finally {
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still works. The
			// face bitmap is recycled on every path.
			photoJPG.close();
			if (facePhoto != null)
				facePhoto.recycle();
		}
		return photoJPG.toByteArray();
	}

	/**
	 * 얼굴사진 Bitmap ARGB_8888 정보를 떼어냄.<br/>
	 * 단, rawByteArray[] 는 이 함수 호출전, 현재 Recognition 결과 정보상태 그대로 유지해야 함.
	 *
	 * @param recogByteArray
	 * @return
	 */
	private Bitmap getFaceImgBitmap(byte[] recogByteArray) {
		Bitmap faceBitmap = null;
		// RGB모듈에서 넘어온 Recog결과 이미지(원본) 중 얼굴 부분만 crop
		Rect originFaceRect = RecognizeResult.getInstance().getFaceRect();
		if(null != recogByteArray) {
			// recogByteArray must hold at least width * height * 4 bytes of ARGB_8888 rows
			// matching the face rect. copyPixelsFromBuffer throws if the buffer is shorter. A null
			// array returns null without reading the rect.
			if (originFaceRect.width() > 0 && originFaceRect.height() > 0) {
				try {
					faceBitmap = Bitmap.createBitmap(originFaceRect.width(), originFaceRect.height(), Bitmap.Config.ARGB_8888);
				} catch (Exception e) {
					CommonUtils.log("e", "getFaceImgBitmap Exception : " + e.getMessage());
					return null;
				}

				ByteBuffer croppedFaceBuffer = ByteBuffer.wrap(recogByteArray);
				// The cast to Buffer calls Buffer.rewind rather than the covariant
				// ByteBuffer.rewind added in Java 9. This keeps the call linkable on older
				// runtimes.
				faceBitmap.copyPixelsFromBuffer(((Buffer) croppedFaceBuffer).rewind());
				((Buffer) croppedFaceBuffer).clear();					// 불필요 data 버퍼 삭제
			} else {
				CommonUtils.log("e", "Face Rect width and height must be > 0");
				return null;
			}
		}
		return faceBitmap;
	}

	/**
	 * ID 얼굴 사진에서 Byte[] Raw 포맷을 Return 한다.
	 *
	 * @return 증명사진
	 */
	public abstract byte[] getPhotoFaceByte();

	/**
	 * 증명사진이미지를 byte[] 형태로 변환한다.
	 *
	 * @param facePhotoImg
	 * @return
	 */
	public byte[] getPhotoFaceByte(Bitmap facePhotoImg) {
		byte[] byteArray = null;

		// bitmap -> bitmap byte array 로 변환하여 Return
		byteArray = AndroidBmpUtil.save(facePhotoImg);

		if (facePhotoImg != null) {
			facePhotoImg.recycle();
		}

		return byteArray;
	}

	/**
	 * 신분증 Face JPEG byte[] 정보를 생성하여, Return. <br/>
	 *
	 * @return
	 */
	public abstract byte[] getPhotoFaceByteJPG(int quality) throws IOException;

	public abstract byte[] getPhotoFaceByteRAW();

	/**
	 * idCard 인식결과 사각형(yyyy.mm.dd 및 주민등록번호 뒷자리) 이 정의되어 있는
	 * Bitmap 객체에 masking Option을 적용 한 이미지를 생성한다.
	 *
	 * @param documentType
	 * @param masking true: 주민등록번호 뒷자리 마스킹
	 * @param dateMasking true: 발행일자 마스킹
	 * @param licenseMasking true: 운전면허번호 마스킹
	 * @param maskingColor 마스킹 색상
	 * @return
	 */
	public Bitmap getRecogResultImage(int documentType, Bitmap editedBitmap, ResultOCRInterface docResult, boolean masking, boolean dateMasking, boolean licenseMasking, int maskingColor)
	{
		if (isIdCardType(documentType) || isAlienType(documentType)) {
			Rect rrnRange = null, dateRange = null, licenseRange = null;

			if (isAlienType(documentType)) {
				EtcIdCardRecognizeResult ocrResult = (EtcIdCardRecognizeResult) docResult;
				rrnRange = ocrResult.getRrnRect();
				dateRange = ocrResult.getDateRect();
			} else if (isIdCardType(documentType)) {
				IDCardRecognizeResult ocrResult = (IDCardRecognizeResult) docResult;
				rrnRange = ocrResult.getRrnRect();
				dateRange = ocrResult.getDateRect();
				licenseRange = ocrResult.getLicenseNumberRect();
			} else return editedBitmap;

			if (rrnRange != null && masking) {
				// Only the right half of the RRN rect is masked; the same half split applies to
				// the date below.
				int marginLeft = rrnRange.width() / 2;

				// 신분증일 시, 생년위치부터 마스킹
				Rect rrnEndRange = new Rect(rrnRange.left + marginLeft, rrnRange.top, rrnRange.right, rrnRange.bottom);
				editedBitmap = CommonUtils.addMasking(editedBitmap, rrnEndRange, maskingColor);
			}

			// Recognize Result에 대한 masking 표현. true - Masking 처리, false - Masking 처리 않함.
			if (dateRange != null && dateMasking) {
				int marginLeft = dateRange.width() / 2;
				// 신분증일 시, year를 제외한 부분 마스킹
				Rect dateEndRange = new Rect(dateRange.left + marginLeft, dateRange.top, dateRange.right, dateRange.bottom);
				editedBitmap = CommonUtils.addMasking(editedBitmap, dateEndRange, maskingColor);
			}

			// Recognize Result에 대한 masking 표현. true - Masking 처리, false - Masking 처리 않함.
			if (documentType == 11 && licenseRange != null && licenseMasking) {
				// Integer division runs before the multiply. For example, width 173 in the KR
				// layout gives 10 * 11 = 110, and width 100 otherwise gives 20 * 3 = 60.
				int marginLeft = MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR ? (licenseRange.width() / 17) * 11 : (licenseRange.width() / 5) * 3;

				// 면허번호 앞부분을 제외한 부분 마스킹
				Rect licenseNumberRange = new Rect(licenseRange.left + marginLeft, licenseRange.top, licenseRange.right, licenseRange.bottom);
				editedBitmap = CommonUtils.addMasking(editedBitmap, licenseNumberRange, maskingColor);
			}
		} else if (documentType == 50) {
			Rect krPersonalNumberRange = ((PassportRecognizeResult) docResult).getKrPersonalNumberRect();
			if (krPersonalNumberRange != null && masking)
				editedBitmap = CommonUtils.addMasking(editedBitmap, krPersonalNumberRange, maskingColor);

			Rect mrz1stRowRange = ((PassportRecognizeResult) docResult).getMrz1stRowRect();
			if (mrz1stRowRange != null && masking)
				editedBitmap = CommonUtils.addMasking(editedBitmap, mrz1stRowRange, maskingColor);

			Rect mrz2ndRowRange = ((PassportRecognizeResult) docResult).getMrz2ndRowRect();
			if (mrz2ndRowRange != null && masking)
				editedBitmap = CommonUtils.addMasking(editedBitmap, mrz2ndRowRange, maskingColor);
		}

		return editedBitmap;
	}

	/**
	 * id 카드 인식결과 사각형(yyyy.mm.dd 및 주민등록번호 뒷자리) 이 정의되어 있는 img 와 멤버변수 얼굴이미지 사각형을 이용해 byte[] 형태의 image | png format 형태로 내보낸다. <br>
	 * image, png format 형태의 byte[] 내보낼때 동일함.
	 *
	 * @param documentType
	 * @param docResult
	 * @param showRRNLength 주민등록번호 보여줄길이 1~13
	 * @param showLicenseLength 운전면허증 발행일자 및 발급일련번호 보여줄길이 1~10
	 * @param showIssueDateLength 발행일자 번호보여줄 길이 1~8
	 * @param maskingColor 마스킹 색상
	 * @return
	 */
	public abstract byte[] getRecogResultImage(int documentType, ResultOCRInterface docResult, int showRRNLength, int showLicenseLength, int showIssueDateLength, int maskingColor);

	/**
	 * id 카드 인식결과 사각형(yyyy.mm.dd 및 주민등록번호 뒷자리) 이 정의되어 있는 img 와 멤버변수 얼굴이미지 사각형을 이용해 byte[] 형태의 image | png format 형태로 내보낸다. <br>
	 * image, png format 형태의 byte[] 내보낼때 동일함.
	 *
	 * @param documentType
	 * @param docResult
	 * @param masking true: 주민등록번호 뒷자리 마스킹
	 * @param dateMasking true: 발행일자 마스킹
	 * @param licenseMasking true: 운전면허번호 마스킹
	 * @return
	 */
	public abstract byte[] getRecogResultImage(int documentType, ResultOCRInterface docResult, boolean masking, boolean dateMasking, boolean licenseMasking);

	/**
	 * id 카드 인식결과 사각형(yyyy.mm.dd 및 주민등록번호 뒷자리) 이 정의되어 있는 img 와 doc type에 따른 Edit 이미지 사각형을 이용해 byte[] 형태의 image | png format 형태로 내보낸다. <br>
	 * image, png format 형태의 byte[] 내보낼때 동일함.
	 *
	 * @param documentType
	 * @param docResult
	 * @param showRRNLength
	 * @param showLicenseLength
	 * @param showIssueDateLength
	 * @param maskingColor 마스킹 색상
	 * @return
	 */
	public byte[] getRecogResultImage(int documentType, byte[] cloneEditedImgByteArray, ResultOCRInterface docResult, int showRRNLength, int showLicenseLength,
                                      int showIssueDateLength, int maskingColor) {
		return getRecogResultImageByPoints(documentType, cloneEditedImgByteArray, docResult, showRRNLength, showLicenseLength, showIssueDateLength, maskingColor);
	}

	/**
	 * 보여줄 길이에 따라 마스킹한 이미지에 얼굴 영역 마스킹을 추가로 적용한다.
	 *
	 * @param documentType
	 * @param cloneEditedImgByteArray
	 * @param docResult
	 * @param showRRNLength
	 * @param showLicenseLength
	 * @param showIssueDateLength
	 * @param faceMasking true: 얼굴 영역 마스킹
	 * @param maskingColor 마스킹 색상
	 * @return
	 */
	public byte[] getRecogResultImage(int documentType, byte[] cloneEditedImgByteArray, ResultOCRInterface docResult, int showRRNLength, int showLicenseLength,
                                      int showIssueDateLength, boolean faceMasking, int maskingColor) {
		// Face masking is applied after the field masks. It uses the face rect of the
		// RecognizeResult singleton and the crop width as the row width.
		byte[] recogResultImage = getRecogResultImage(documentType, cloneEditedImgByteArray, docResult, showRRNLength, showLicenseLength, showIssueDateLength, maskingColor);
		Rect faceRect = RecognizeResult.getInstance().getFaceRect();

		if (faceRect != null && faceMasking) {
			recogResultImage = CommonUtils.getMaskingImageByte(recogResultImage, faceRect, getCropImageWidth());
		}
		return recogResultImage;
	}

	/**
	 * id 카드 인식결과 사각형(yyyy.mm.dd 및 주민등록번호 뒷자리) 이 정의되어 있는 img 와 멤버변수 얼굴이미지 사각형을 이용해 byte[] 형태의 image | png format 형태로 내보낸다. <br>
	 * image, png format 형태의 byte[] 내보낼때 동일함.
	 *
	 * @param documentType
	 * @param imageByteArray
	 * @param docResult
	 * @param masking true: 주민등록번호 마스킹
	 * @param showRRNLength 주민등록번호의 보여줄 길이
	 * @param maskingColor 마스킹 색상
	 * @return byte 배열 형태의 이미지
	 * @deprecated 사용하지 마세요: {@link #getRecogResultImage(int, Bitmap, ResultOCRInterface, boolean, boolean, boolean, int)}
	 * @see #getRecogResultImage(int, Bitmap, ResultOCRInterface, boolean, boolean, boolean, int)
	 */
	@Deprecated
	public byte[] getRecogResultImage(int documentType, byte[] imageByteArray, ResultOCRInterface docResult, boolean masking, int showRRNLength, int maskingColor) {
		if (isIdCardType(documentType) || isAlienType(documentType)) {
			Rect rrnRange = null;// 주민등록번호 범위
			if (isAlienType(documentType)) {
				EtcIdCardRecognizeResult idCardData = (EtcIdCardRecognizeResult) docResult;
				rrnRange = idCardData.getRrnRect();
			} else if (isIdCardType(documentType)) {
				IDCardRecognizeResult idCardData = (IDCardRecognizeResult) docResult;
				rrnRange = idCardData.getRrnRect();
			} else return imageByteArray;

			// Recognize Result에 대한 masking 표현. true - Masking 처리, false - Masking 처리 않함.
			if (masking) {
				int marginLeft = (rrnRange.width() * (14 - showRRNLength)) / 14;
				// 신분증일 시, 생년위치부터 마스킹
				Rect rrnEndRange = new Rect(rrnRange.left + marginLeft, rrnRange.top, rrnRange.right, rrnRange.bottom);
				imageByteArray = CommonUtils.getMaskingImageByte(imageByteArray, rrnEndRange, getCropImageWidth());
			}

		}
		return imageByteArray;
	}

	/**
	 * id 카드 인식결과 사각형(yyyy.mm.dd 및 주민등록번호 뒷자리) 이 정의되어 있는 img 와 doc type에 따른 Edit 이미지 사각형을 이용해 byte[] 형태의 image | png format 형태로 내보낸다. <br>
	 * image, png format 형태의 byte[] 내보낼때 동일함.
	 *
	 * @param documentType
	 * @param cloneEditedImgByteArray
	 * @param docResult
	 * @param masking 주민투록번호 masking true:마스킹, masking false: 원본
	 * @param dateMasking 일자 masking dateMasking true:마스킹, dateMasking false: 원본
	 * @param licenseMasking
	 * @return
	 */
	public byte[] getRecogResultImage(int documentType, byte[] cloneEditedImgByteArray, ResultOCRInterface docResult, boolean masking, boolean dateMasking, boolean licenseMasking)
	{
		Rect rrn = null;// 주민등록번호 범위
		Rect issuedate = null;// 발행일자
		Rect securitySerial = null;// 일련번호
		Rect licensenumber = null;// 면허번호
		Rect issuedate_small = new Rect(0, 0, 0, 0);

		if (isIdCardType(documentType) || isAlienType(documentType)) {
			if (isAlienType(documentType)) {
				EtcIdCardRecognizeResult idCardData = (EtcIdCardRecognizeResult) docResult;
				rrn = idCardData.getRrnRect();
				issuedate = idCardData.getDateRect();
			} else if (isIdCardType(documentType)) {
				IDCardRecognizeResult idCardData = (IDCardRecognizeResult) docResult;
				rrn = idCardData.getRrnRect();
				issuedate = idCardData.getDateRect();
				licensenumber = idCardData.getLicenseNumberRect();
			} else return cloneEditedImgByteArray;

			if (documentType == 11) {

				// 운전면허증 일련번호 마스킹 true 일경우에 적용
				if (MIDReaderProfile.getInstance().SERIAL_NUMBER_MASKING) {
					IDCardRecognizeResult idCardData = (IDCardRecognizeResult) docResult;
					securitySerial = idCardData.getSecuritySerialRect();
					if (securitySerial != null) {
						// The serial mask depends on the SERIAL_NUMBER_MASKING profile flag, not
						// on a caller argument, and uses the fixed card position.
						Rect securitySerialRect = getSerialNumberRect();
						cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, securitySerialRect, getCropImageWidth());
					}
				}

				// 운전면허번호 masking 설정
				if (licensenumber != null && licenseMasking) {
					// Same left-margin split as the Bitmap overload: 11/17 of the width in the KR
					// layout, 3/5 otherwise.
					int marginLeft = MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR ? (licensenumber.width() / 17) * 11 : (licensenumber.width() / 5) * 3;
					// 면허번호 앞부분을 제외한 부분 마스킹
					Rect licenseNumberRange = new Rect(licensenumber.left + marginLeft, licensenumber.top, licensenumber.right, licensenumber.bottom);
					cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, licenseNumberRange, getCropImageWidth());
				}
			}

			// Recognize Result에 대한 masking 표현. true - Masking 처리, false - Masking 처리 않함.
			if (rrn != null && masking) {
				int marginLeft = rrn.width() / 2;
				// With ENLARGE_MASKING on, the right edge grows by one 13th of the width. For
				// example, width 260 adds 20 px.
				int rEnlarge = 0;
				// 신분증일 시, 생년위치부터 마스킹
				// 주민번호 enlarge alpha 옵션에 따라 적용
				if (MIDReaderProfile.getInstance().ENLARGE_MASKING)
					rEnlarge = rrn.width() / 13;

				Rect rrnEndRange = new Rect(rrn.left + marginLeft, rrn.top, rrn.right + rEnlarge, rrn.bottom);

				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, rrnEndRange, getCropImageWidth());
			}
			// Recognize Result에 대한 masking 표현. true - Masking 처리, false - Masking 처리 않함.
			if (issuedate != null && dateMasking) {
				int marginLeft = issuedate.width() / 2;
				// 신분증일 시, year를 제외한 부분 마스킹

				Rect issuedateEndRange = new Rect(issuedate.left + marginLeft, issuedate.top, issuedate.right, issuedate.bottom);
				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, issuedateEndRange, getCropImageWidth());
			}

			// issuedate landmark 로 찾을 경우 date 가 default value (0,0,0,0)으로 들어오기 때문에 정해진 위치에 masking 해줌
			if (issuedate != null && issuedate.equals(issuedate_small) && dateMasking) {
				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, getFixedDate(documentType), getCropImageWidth());
			}


		} else if (documentType == 50) {

			Rect krPersonalNumberDataRange = ((PassportRecognizeResult) docResult).getKrPersonalNumberRect();

			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap mDecodedImageBitmap = BitmapFactory.decodeByteArray(cloneEditedImgByteArray, 0, cloneEditedImgByteArray.length, opts);

			// The buffer holds the decoded pixel rows, rowBytes * height bytes. Masking then works
			// on these raw pixels with opts.outWidth as the row width, not on the encoded input.
			ByteBuffer mDecodedImageBitmapBuffer = ByteBuffer.allocate(mDecodedImageBitmap.getRowBytes() * mDecodedImageBitmap.getHeight());
			mDecodedImageBitmap.copyPixelsToBuffer(mDecodedImageBitmapBuffer);

			byte[] mDecodedImageByteArray = mDecodedImageBitmapBuffer.array();
			((Buffer) mDecodedImageBitmapBuffer).clear();

			// Without masking, the encoded input array is returned unchanged.
			if (krPersonalNumberDataRange != null && masking)
				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(mDecodedImageByteArray, krPersonalNumberDataRange, opts.outWidth);

			Rect mrz1stRowDataRange = ((PassportRecognizeResult) docResult).getMrz1stRowRect();
			if (mrz1stRowDataRange != null && masking)
				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(mDecodedImageByteArray, mrz1stRowDataRange, opts.outWidth);

			Rect mrz2ndRowDataRange = ((PassportRecognizeResult) docResult).getMrz2ndRowRect();
			if (mrz2ndRowDataRange != null && masking)
				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(mDecodedImageByteArray, mrz2ndRowDataRange, opts.outWidth);
		}

		return cloneEditedImgByteArray;
	}

	/**
	 * 입력들어온 rrn, licenseNumber, issueDate 의 좌표를 이용해 mask 처리한 byte[]를 반환
	 *
	 * @param documentType
	 * @param docResult
	 * @param showRRNLength
	 * @param showLicenseNumberLength
	 * @param showIssueDateLength
	 * @param maskingColor 마스킹 색상
	 * @return
	 */
	public abstract byte[] getRecogResultImageByPoints(int documentType, ResultOCRInterface docResult, int showRRNLength, int showLicenseNumberLength, int showIssueDateLength, int maskingColor);

	/**
	 * 입력들어온 rrn, licenseNumber, issueDate 의 좌표를 이용해 zoom된 기준값을 가져와 mask 처리한 byte[]를 반환
	 *
	 * @param documentType
	 * @param cloneEditedImgByteArray
	 * @param docResult
	 * @param showRRNLength
	 * @param showLicenseNumberLength
	 * @param showIssueDateLength
	 * @param maskingColor 마스킹 색상
	 * @return
	 */
	public byte[] getRecogResultImageByPoints(int documentType, byte[] cloneEditedImgByteArray, ResultOCRInterface docResult, int showRRNLength, int showLicenseNumberLength,
                                              int showIssueDateLength, int maskingColor) {
		Rect rrn = null;// 주민등록번호 범위
		Rect issuedate = null;// 발행일자
		Rect licensenumber = null;// 면허번호

		if (isIdCardType(documentType) || isAlienType(documentType)) {
			if (isIdCardType(documentType)) {
				IDCardRecognizeResult idCardData = (IDCardRecognizeResult) docResult;
				rrn = idCardData.getRrnRect();
				issuedate = idCardData.getDateRect();
				licensenumber = idCardData.getLicenseNumberRect();
			} else if (isAlienType(documentType)) {
				EtcIdCardRecognizeResult idCardData = (EtcIdCardRecognizeResult) docResult;
				rrn = idCardData.getRrnRect();
				issuedate = idCardData.getDateRect();
			} else return cloneEditedImgByteArray;

			if (documentType == 11) {
				if (licensenumber != null && showLicenseNumberLength > 0) {
					// English 및 한국어 발행번호 동일하게 적용
					if (12 < showLicenseNumberLength)
						showLicenseNumberLength = 12;

					float addMargin = 0;// 마스킹 오차 보정
					float modifyUnit = 15f;
					float lastUnit = 1f;// 마지막 Unit 가변 lenght(zoom 비율)

					// Capture 한 이미지가 한국어 면허증이면 zoom 수치로 조정한다.
					if (MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
						lastUnit = 1.3f;
						modifyUnit = 16.9f;
					}

					// 넘어온 표기길이에 구분자 길이를 더해줌.
					float area = showLicenseNumberLength;// 넘어온 표기길이 저장
					// Adds separator cells to the length, counted from the right end. Lengths 3 to
					// 8 add 1 and lengths 9 to 10 add 2. Lengths 11 and 12 set area to modifyUnit,
					// which covers the whole rect. (int)(1 * 1.3) is still 1 and (int)(2 * 1.3) is
					// 2, so in the KR layout only modifyUnit changes the result.
					if (2 < showLicenseNumberLength && showLicenseNumberLength <= 8)
						area += (int) (1 * lastUnit);
					else if (8 < showLicenseNumberLength && showLicenseNumberLength <= 10)
						area += (int) (2 * lastUnit);
					else if (10 < showLicenseNumberLength)
						area = modifyUnit;

					// The mask covers area/modifyUnit of the width, measured back from the right
					// edge. For example, width 300, length 5, non-KR gives area 6 and marginLeft =
					// right - 300 * 6 / 15 = right - 120.
					int marginLeft = (int) (licensenumber.right - (licensenumber.width() * area) / modifyUnit);

					// 발행번호 길이가 7 일경우 좌표를 재설정해준다.
					if (showLicenseNumberLength == 7) {
						// For length 7 the left edge is recomputed with 9 cells. The right edge
						// then moves in by 2.5 cells. With width 300 and non-KR, marginLeft =
						// right - 180 and right shrinks by 50. marginLeft must be computed before
						// right changes, because it uses the original width.
						marginLeft = (int) (licensenumber.right - (licensenumber.width() * (8 + (int) (lastUnit * 1))) / modifyUnit);
						// Writes to the Rect object taken from getLicenseNumberRect, not to a
						// local copy made here.
						licensenumber.right = (int) (licensenumber.right - (licensenumber.width() * (2.5 / modifyUnit)));
					}

					// These three lengths also shift the left edge 2 px further left.
					if (showLicenseNumberLength == 2 || showLicenseNumberLength == 10 || showLicenseNumberLength == 7)
						addMargin = 2;

					Rect licenseNumberRange = new Rect(marginLeft - (int) addMargin, licensenumber.top, licensenumber.right, licensenumber.bottom);
					cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, licenseNumberRange, getCropImageWidth());
				}
			}

			// Recognize Result에 대한 masking 표현. true - Masking 처리, false - Masking 처리 않함.
			if (rrn != null && showRRNLength > 0) {

				if (13 < showRRNLength)// 주민번호 표기길이 설정
					showRRNLength = 13;

				// '-' 를 포함한 주민번호 전체 칸 수
				float zoomUnit = 14f;

				// 7자리를 넘으면 '-' 칸을 더해줌
				float area = showRRNLength;// 넘어온 표기길이 저장
				// Counted from the right, the 7 back digits come first and the '-' is the 8th
				// cell, so longer lengths add one cell.
				if (7 < showRRNLength)
					area += 1;

				float lastUnit = (area / zoomUnit); // 비율 조정
				float addMargin = 0;// 마스킹 오차 보정

				// The mask spans area/14 of the width, measured back from the right edge. For
				// example, width 280 and length 8 give area 9 and marginLeft = right - 180. Length
				// 13 gives 14/14, which masks the whole rect.
				float marginLeft = rrn.right - (rrn.width() * lastUnit);

				// 주민번호 표기길이가 7 일경우 오차값이 발생해 보정
				if (showRRNLength == 7)
					addMargin = 2;

				// Length 7 ends exactly at the dash, so the left edge moves 2 px further left.
				marginLeft -= addMargin;

				// 신분증일 시, 생년위치부터 마스킹
				Rect rrnEndRange = new Rect((int) marginLeft, rrn.top, rrn.right, rrn.bottom);
				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, rrnEndRange, getCropImageWidth());
			}
			// Recognize Result에 대한 masking 표현. true - Masking 처리, false - Masking 처리 않함.
			if (issuedate != null && showIssueDateLength > 0) {
				// Lengths 1 to 4 mask the right half of the date rect. Lengths over 4 mask the
				// whole rect from its left edge. The clamp to 8 does not change the rect.
				int marginLeft = issuedate.right - (issuedate.width() / 2);

				// 발행일자 표기길이 설정
				if (8 < showIssueDateLength)
					showIssueDateLength = 8;

				// day 표시시 Y로 시작해야 되므로 left 기준으로 진행
				if (showIssueDateLength > 4)//(year.month) 표시
					marginLeft = issuedate.left;

				Rect issuedateEndRange = new Rect(marginLeft, issuedate.top, issuedate.right, issuedate.bottom);
				cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, issuedateEndRange, getCropImageWidth());
			}
		}

		return cloneEditedImgByteArray;
	}

	/**
	 * SDK에서 landmark 로 찾을 경우 date 의 좌표가 default value (0,0,0,0) 으로 들어오기 때문에 공공 규격에 맞춰 고정적으로 Rect 설정하여 리턴
	 *
	 * @param docType
	 * @return
	 */
	public Rect getFixedDate(int docType) {
		Rect dateRect = new Rect();

		if (isIdCardType(docType)) {
			if (docType == 11) {
				dateRect.left = (int) (getCropImageWidth() * (31f / CARD_WIDTH));
				dateRect.top = (int) (getCropImageHeight() * (47f / CARD_HEIGHT));
				dateRect.right = (int) (dateRect.left + getCropImageWidth() * (16f / CARD_WIDTH));
				dateRect.bottom = (int) (dateRect.top + getCropImageHeight() * (5f / CARD_HEIGHT));
			} else {
				dateRect.left = (int) (getCropImageWidth() * (34f / CARD_WIDTH));
				dateRect.top = (int) (getCropImageHeight() * (40f / CARD_HEIGHT));
				dateRect.right = (int) (dateRect.left + getCropImageWidth() * (24f / CARD_WIDTH));
				dateRect.bottom = (int) (dateRect.top + getCropImageHeight() * (5f / CARD_HEIGHT));
			}

			return dateRect;
		}
		return null;
	}

	/**
	 * 이미지 품질 셋팅. 0~100 범위로 제한한다.
	 *
	 * @return
	 */
	public int getImageQuality() {
		// Clamps the profile value into 0 to 100. For example, 150 becomes 100 and -5 becomes 0.
		int imageQuality = MIDReaderProfile.getInstance().COMPRESSION_QUALITY_FOR_RECOG_RESULT_IMAGE;
		if (imageQuality > 100)
			imageQuality = 100;
		else if (imageQuality < 0)
			imageQuality = 0;
		return imageQuality;
	}

	/**
	 * RGB 모듈에서 입력된 원본이미지와 기본 장치정보 및 Recognized Option에 의해 추출된 경계 결과를 Bitmap으로 출력한다.
	 *
	 * @return
	 */
	public abstract Bitmap getOriginImage();

	/**
	 * 원본 이미지 해상도 정보 Return.
	 *
	 * @return
	 */
	public abstract String getOriginImageResolution();

	/**
	 * 여권용 Face Image 의 건별 정보를 Byte[] 형태로 반환.
	 *
	 * @param rr
	 * @return
	 */
	public abstract byte[] getPassportEncFacePhtoImg(PassportRecognizeResult rr);

	/**
	 * 여권 얼굴 이미지 추출 (Camera API 사용, RGB 모듈)
	 *
	 * @param recogImage
	 * @return
	 * @throws Exception
	 */
	public byte[] getPassportFaceImgByte(Bitmap recogImage) throws Exception {
		PassportRecognizeResult passres = RecognizeResult.getInstance().getPassportRecognizeResult();

		if (passres == null) {
			throw new Exception("Recognized failed !!");
		}

		if (recogImage == null)
			throw new Exception("Recognized Image is not exsist !!");

		Rect originFaceRect = passres.getPassportPhotoRect();

		if (originFaceRect == null)
			throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		int x = originFaceRect.left;
		int y = originFaceRect.top;
		int width = originFaceRect.right - x;
		int height = originFaceRect.bottom - y;
		Bitmap bitmap = Bitmap.createBitmap(recogImage, x, y, width, height);

		return getPhotoFaceByte(bitmap);
	}

	/**
	 * 여권 얼굴 이미지 추출 (Camera API 사용, RGB 모듈)
	 *
	 * @param imageBytes
	 * @return
	 * @throws Exception
	 */
	public byte[] getPassportFaceImgByte(byte[] imageBytes) throws Exception {
		PassportRecognizeResult recogInfo = RecognizeResult.getInstance().getPassportRecognizeResult();

		if (recogInfo == null)
			throw new Exception("Recognized failed !!");

		if (imageBytes == null)
			throw new Exception("Recognized Image(byte[]) is not exsist !!");

		Rect originFaceRect = recogInfo.getPassportPhotoRect();

		if (originFaceRect == null)
			throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		// RGB모듈에서 넘어온 Recog결과 이미지(원본) 중 얼굴 부분만 crop
		byte[] croppedFacePhotoByteArray = getFaceImageByte(imageBytes, originFaceRect);

		return croppedFacePhotoByteArray;
	}

	/**
	 * 인코딩된 이미지를 디코딩하여 얼굴 영역만 잘라낸 뒤 byte[] 로 반환.
	 *
	 * @param imageBytes
	 * @param faceRect
	 * @return
	 * @throws Exception
	 */
	private byte[] getFaceImageByte(byte[] imageBytes, Rect faceRect) throws Exception {
		// The input must be an encoded image that BitmapFactory can decode. Otherwise decoding
		// yields null and this throws.
		Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

		if (decodedBitmap == null)
			throw new Exception("Recognized Image(Bitmap) is not exist !!");

		int x = faceRect.left;
		int y = faceRect.top;
		int width = faceRect.right - x;
		int height = faceRect.bottom - y;
		Bitmap bitmap = Bitmap.createBitmap(decodedBitmap, x, y, width, height);

		return getPhotoFaceByte(bitmap);
	}

	/**
	 * 여권용 Face Image byte 정보를 생성하여, Return. <br/>
	 *
	 * @param rr
	 * @return
	 */
	public abstract byte[] getPassportPhotoFaceByte(PassportRecognizeResult rr);

	/**
	 * 이미지 작업 후처리 - 메모리 해제.
	 */
	public abstract void clean();

	/**
	 * Recognition Op 이전 정보 객체를 Clean 한다.<br>
	 * storeCopyCheckOrigin + cleanOriginByte 가 선행되어야 함.
	 */
	public abstract void cleanOriginByte();

	/**
	 * Recognition Op 후 또는 이미지 캡쳐 후 이미지 이동시 사용되는 메소드. 이미지 이동 간 정보객체를 저장했다, 다시 내보냄.
	 *
	 * @return
	 */
	public abstract byte[] copyCheckOrigin();

	/**
	 * 이미지 원본 반환
	 *
	 * @return
	 */
	public abstract byte[] origin();

	/**
	 * 인식된 Bitmap Img를 Bitmap Instance 에 deep copy 함.
	 *
	 * @param editedBmp -- 인식처리 전 Or 이후, 새로운 이미지로 교체하기 위한 Bitmap 객체.
	 */
	public abstract void replaceRecogedBitmap(Bitmap editedBmp);

	/**
	 * 보여줄 길이에 따라 마스킹하고, 얼굴 영역 마스킹 여부를 적용한 이미지를 byte[] 로 반환.
	 *
	 * @param documentType
	 * @param docResult
	 * @param showRRNLength
	 * @param showLicenseLength
	 * @param showIssueDateLength
	 * @param faceMasking true: 얼굴 영역 마스킹
	 * @param maskingColor 마스킹 색상
	 * @return
	 */
	public abstract byte[] getRecogResultImage(int documentType, ResultOCRInterface docResult, int showRRNLength, int showLicenseLength, int showIssueDateLength, boolean faceMasking, int maskingColor);

	/**
	 * Crop처리된 ID Face 영역에 속한 마스킹 영역 정보를 출력한다.
	 *
	 * @param documentType
	 * @param byteArray
	 * @param resultOcr
	 * @param masking
	 * @param dateMasking
	 * @param licenseMasking
	 * @param faceMasking true: 얼굴 영역 마스킹
	 * @return byte 배열 형태의 이미지
	 */
	public byte[] getRecogResultImageWithMaking(int documentType, byte[] byteArray, ResultOCRInterface resultOcr, boolean masking, boolean dateMasking, boolean licenseMasking, boolean faceMasking) {
		byteArray = getRecogResultImage(documentType, byteArray, resultOcr, masking, dateMasking, licenseMasking);
		Rect faceRect = RecognizeResult.getInstance().getFaceRect();

		// Same face-masking order as the length-based overload: field masks first, then the face
		// rect.
		if (faceRect != null && faceMasking) {
			byteArray = CommonUtils.getMaskingImageByte(byteArray, faceRect, getCropImageWidth());
		}
		return byteArray;
	}

	/**
	 * Crop처리된 ID Face 영역에 속한 마스킹 영역 정보를 출력한다.
	 *
	 * @param documentType
	 * @param docResult
	 * @param masking 주민투록번호 masking true:마스킹, masking false: 원본
	 * @param dateMasking 일자 masking dateMasking true:마스킹, dateMasking false: 원본
	 * @param licenseMasking
	 * @param faceMasking true: 얼굴 영역 마스킹
	 * @return byte 배열 형태의 이미지
	 */
	public abstract byte[] getRecogResultImageWithMaking(int documentType, ResultOCRInterface docResult, boolean masking, boolean dateMasking, boolean licenseMasking, boolean faceMasking);

	/**
	 * 신분증 종류에 따라 선택된 MaskingOption만 마스킹한다.
	 *
	 * @param documentType
	 * @param docResult
	 * @param maskingOptions
	 * @return
	 */
	public abstract byte[] getRecogResultImageWithMasking(int documentType, ResultOCRInterface docResult, List<MaskingOption> maskingOptions);

	/**
	 * 신분증 종류에 따라 선택된 MaskingOption만 마스킹한다. 이미지 좌표가아닌 Recog좌표를 이용하여 마스킹처리함.
	 *
	 * @param documentType
	 * @param cloneEditedImgByteArray
	 * @param docResult
	 * @param maskingOptions
	 * @return
	 */
	public byte[] getRecogResultImageWithMasking(int documentType, byte[] cloneEditedImgByteArray, ResultOCRInterface docResult, List<MaskingOption> maskingOptions) {
		// Only id card types are masked; every other type returns the input array as it is.
		// maskingOptions must not be null. Options apply in list order, and a repeated option
		// masks again.
		if (isIdCardType(documentType)) {
			IDCardRecognizeResult idCardData = (IDCardRecognizeResult) docResult;
			for (int i = 0; i < maskingOptions.size(); i++) {
				MaskingOption maskOpt = maskingOptions.get(i);
				Enums.MLMaskingOption maskingOption = maskOpt.getMlMaskingOption();
				int length = maskOpt.getLength();
				Rect maskRect = null;
				switch (maskingOption) {
					case MLMO_NAME:
						maskRect = idCardData.getNameRect();
						if (maskRect != null)
							cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());
						continue;
					case MLMO_RRN:
						maskRect = idCardData.getRrnRect();
						if (maskRect != null && length > 0) { // 부분 마스킹
							if (length > 13)
								length = 13;

							// Same 14-cell RRN arithmetic as getRecogResultImageByPoints. A length
							// of 0 masks the whole rect and a negative length masks nothing.
							float area = length;
							if (length > 7)// 주민번호 실제 표기수가 -(dash) 를 포함
								area = length + 1;

							float lastUnit = area / 14f; // 비율 조정
							float addMargin = 0;// 마스킹 오차 보정

							float marginLeft = maskRect.right - (maskRect.width() * lastUnit);

							// 주민번호 표기길이가 7 일경우 오차값이 발생해 보정
							if (length == 7)
								addMargin = 2;

							marginLeft -= addMargin;

							// 신분증일 시, 생년위치부터 마스킹
							Rect rrnEndRange = new Rect((int) marginLeft, maskRect.top, maskRect.right, maskRect.bottom);
							cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, rrnEndRange, getCropImageWidth());

						} else if (maskRect != null && length == 0)// 전체 마스킹
							cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());

						continue; // 부분 or 전체 마스킹 처리 완료
					case MLMO_ISSUEDATE:
						maskRect = idCardData.getDateRect();
						if (maskRect != null) {
							// An all-zero date rect is replaced by the fixed card position,
							// whatever the length.
							if (maskRect.equals(new Rect(0, 0, 0, 0))) { // 발행일자 마스킹 좌표가 0,0,0,0 으로 들어오는 경우
								maskRect = getFixedDate(documentType);
								cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());
								continue; // 전체 마스킹 완료
							}

							if (length > 0) { // 부분 마스킹
								// Same date rule as getRecogResultImageByPoints: lengths 1 to 4
								// mask the right half, longer lengths mask the whole rect.
								int marginLeft = maskRect.right - (maskRect.width() / 2);

								if (length > 8)
									length = 8;

								// day 표시시 Y로 시작해야 되므로 left 기준으로 진행
								if (length > 4) // (year.month) 표시
									marginLeft = maskRect.left;

								Rect issueDataRect = new Rect(marginLeft, maskRect.top, maskRect.right, maskRect.bottom);
								cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, issueDataRect, getCropImageWidth());
							} else if (length == 0) {// 전체 마스킹
								cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());
							}
						}
						continue; // 부분 or 전체 마스킹 처리 완료
					case MLMO_ADDRESS:
						maskRect = idCardData.getAddressRect();
						if (maskRect != null)
							cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());
						continue;
					case MLMO_PHOTO:
						maskRect = idCardData.getPhotoFaceRect();
						if (maskRect != null) {
							cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());
						}
						// 운전면허증 작은 증명 사진 마스킹
						if (documentType == 11) {
							// The small licence photo uses a fixed card position. It is masked
							// even when the main photo rect is null.
							Rect securitySerialPhotoRect = getSmallFaceImgRect();
							cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, securitySerialPhotoRect, getCropImageWidth());
						}
						continue;
					case MLMO_SERIALNUM:
						// The recognized serial rect only decides whether to mask. The mask itself
						// uses the fixed card position.
						if (idCardData.getSecuritySerialRect() == null || documentType != 11)
							continue;

						maskRect = getSerialNumberRect();
						cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());
						continue;
					case MLMO_LICENSENUM:
						// 운전면허번호 masking
						if (documentType == 11) {
							maskRect = idCardData.getLicenseNumberRect();

							if (maskRect != null && length > 0) { // 부분 마스킹

								// English 및 한국어 발행번호 동일하게 적용
								if (12 < length)
									length = 12;

								float addMargin = 0;// 마스킹 오차 보정
								float modifyUnit = 15f;
								float lastUnit = 1f;// 마지막 Unit 가변 lenght(zoom 비율)

								// Capture 한 이미지가 한국어 면허증이면 zoom 수치로 조정한다.
								if (MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
									lastUnit = 1.3f;
									modifyUnit = 16.9f;
								}

								// 넘어온 표기길이에 구분자 길이를 더해줌.
								float area = length;// 넘어온 표기길이 저장
								// Same separator arithmetic as getRecogResultImageByPoints; the
								// two copies must stay in step.
								if (2 < length && length <= 8)
									area += ((int) (lastUnit * 1));
								else if (8 < length && length <= 10)
									area += ((int) (lastUnit * 2));
								else if (10 < length)
									area = modifyUnit;

								int marginLeft = (int) (maskRect.right - (maskRect.width() * area) / modifyUnit);

								// 발행번호 길이가 7 일경우 좌표를 재설정해준다.
								if (length == 7) {
									// Same length-7 correction as getRecogResultImageByPoints. It
									// also moves maskRect.right on the object returned by
									// getLicenseNumberRect.
									marginLeft = (int) (maskRect.right - (maskRect.width() * (8 + ((int) (lastUnit * 1)))) / modifyUnit);
									maskRect.right = (int) (maskRect.right - (maskRect.width() * (2.5 / modifyUnit)));
								}

								if (length == 2 || length == 10 || length == 7)
									addMargin = 2;

								Rect licenseNumberRange = new Rect(marginLeft - (int) addMargin, maskRect.top, maskRect.right, maskRect.bottom);

								cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, licenseNumberRange, getCropImageWidth());

							} else if (maskRect != null && length == 0) { // 전체 마스킹
								cloneEditedImgByteArray = CommonUtils.getMaskingImageByte(cloneEditedImgByteArray, maskRect, getCropImageWidth());
							}
						}
						continue; // 부분 or 전체 마스킹 처리 완료
					default:
						break;
				}

			}
		}
		return cloneEditedImgByteArray;
	}

	/**
	 * 운전면허증 일련번호 마스킹 위치 설정
	 *
	 * @return
	 */
	public Rect getSerialNumberRect() {
		Rect result = new Rect();

		result.left = (int) (getCropImageWidth() * (71f / CARD_WIDTH));
		result.top = (int) (getCropImageHeight() * (38f / CARD_HEIGHT));
		result.right = (int) (result.left + getCropImageWidth() * (11f / CARD_WIDTH));
		result.bottom = (int) (result.top + getCropImageHeight() * (3.5f / CARD_HEIGHT));

		return result;
	}

	/**
	 * 면허증 작은 사진을 위한 마스킹 위치 설정
	 *
	 * @return
	 */
	public Rect getSmallFaceImgRect() {
		Rect result = new Rect();

		result.left = (int) (getCropImageWidth() * (72f / CARD_WIDTH));
		result.top = (int) (getCropImageHeight() * (27f / CARD_HEIGHT));
		result.right = (int) (result.left + getCropImageWidth() * (11f / CARD_WIDTH));
		result.bottom = (int) (result.top + getCropImageHeight() * (11.5f / CARD_HEIGHT));

		return result;
	}

	/**
	 * 외국인 등록번호 여부 반환
	 *
	 * @param documentType
	 * @return
	 */
	public boolean isAlienType(int documentType) {
		// The RRN and date for these types come from EtcIdCardRecognizeResult; for isIdCardType
		// they come from IDCardRecognizeResult.
		return ((documentType == 60) || (documentType == 61) || (documentType == 63)
			|| (documentType == 64) || (documentType == 62));
	}

	/**
	 * 신분증 접수여부 반환 (10, 11, 12)
	 *
	 * @param documentType
	 * @return
	 */
	public boolean isIdCardType(int documentType) {
		return (documentType == 10 || documentType == 11
			|| documentType == 12);
	}

	/**
	 * OpeRecogImauge 이후, 얼굴용 이미지를 가져와야할 때 사용하는 메소드.<br/>
	 * byte[] 를 받아 해당 Model의 retrieveOriginImage 를 호출했을 경우 사용.<br/>
	 * 원본 ByteArray[] JPEG 가 OpeRecogImage Op.을 거쳐서 들어올 경우 암호화처리 됨. 따라서 복호화 한 이후에 RetriveImage 형태로 받아야 함. 해당 byte[]를 Bitmap 객체로 변환.
	 */
	public abstract void setRecognizedBitmap();

	public abstract void setEditedBitmap(Bitmap _editedBitmap);

	public void setCropImageHeight(int cropImageHeight) {
		this.cropImageHeight = cropImageHeight;
	}

	/**
	 * ID Card의 뒷면 이미지를 추출하여 저장함.
	 *
	 * @param doc_area
	 */
	public abstract void setBacksideBitmap(Rect doc_area);

	/**
	 * 인식 결과를 설정한다.
	 */
	public abstract void setRecognizeResult(IZMobileReaderResult result);

	public abstract void setRecognizeResultBackside(IZMobileReaderResultRgb result);

	public abstract void setRecognizeResultFail(IZMobileReaderResultRgb mResultFail);

	public void setCropImageWidth(int cropImageWidth) {
		this.cropImageWidth = cropImageWidth;
	}

	public abstract void storeCopyCheckOrigin(ByteArrayInputStream inputstream);

	/**
	 * 원본 이미지를 데이터 객체에 저장하기 위해 선언.
	 *
	 * @param orgImage
	 */
	public abstract void storeOrigin(byte[] orgImage);

	/**
	 * 원본 이미지를 데이터 객체에 저장하기 위해 선언.
	 *
	 * @param inputstream
	 */
	public abstract void storeOrigin(ByteArrayInputStream inputstream);
}
